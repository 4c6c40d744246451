package com.alibaba.wireless.mvvm.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Image loading as the binding engine needs it.
 */
public interface ImageService {
    void bindImage(ImageView view, String imgUrl);

    void bindImage(ImageView view, String imgUrl, int targetWidth, int targetHeight, int placeHolerResId);

    void bindImage(ImageView view, String imgUrl, int targetWidth, int targetHeight);

    byte[] syncDownloadImageData(String imgUrl);

    Bitmap syncDownloadBitmap(String imgUrl);
}
