package com.alibaba.wireless.ma.listener;

import android.graphics.Bitmap;

/**
 * Receives the picture taken from the scanning camera.
 */
public interface IGetBitmapCallback {
    void onSuccess(Bitmap bitmap);

    void onFailed();
}
