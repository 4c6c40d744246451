package com.alibaba.wireless.photopicker.photoview.log;

/**
 * Where the photo view writes its log lines.
 */
public interface Logger {
    int d(String tag, String msg);

    int e(String tag, String msg);
}
