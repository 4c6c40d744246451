package com.taobao.pha.core;

import android.widget.ImageView;

import java.util.Map;

/**
 * Host image loader that puts a URL's image into a view, at a quality and with a strategy.
 */
public interface IImageLoader {

    void setImageUrl(ImageView view, String url);

    void setImageUrl(ImageView view, String url, ImageQuality quality, ImageStrategy imageStrategy);

    enum ImageQuality {
        ORIGINAL, LOW, NORMAL, HIGH
    }

    /** How one image is loaded: placeholder, sharpening, blur, and who hears when it is done. */
    class ImageStrategy {
        public String placeHolder;
        public boolean isSharpen;
        public int blurRadius;
        public ImageListener listener;
    }

    interface ImageListener {
        void onImageFinish(String url, ImageView imageView, boolean success, Map<String, Object> extra);
    }
}
