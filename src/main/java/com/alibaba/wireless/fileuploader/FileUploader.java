package com.alibaba.wireless.fileuploader;

import android.graphics.Bitmap;

/**
 * Uploads a picture to the file service for a member. There is no file service this app can
 * reach here, so every upload ends in onFailed after onStart.
 */
public class FileUploader {
    public static final String ERROR_NO_SERVICE = "file service unavailable";

    public static void upload(Bitmap bitmap, FileUploadListener listener, String memberId, String bizCode) {
        if (listener == null) {
            return;
        }
        listener.onStart();
        if (bitmap == null || bitmap.isRecycled()) {
            listener.onFailed("no picture");
            return;
        }
        listener.onFailed(ERROR_NO_SERVICE);
    }
}
