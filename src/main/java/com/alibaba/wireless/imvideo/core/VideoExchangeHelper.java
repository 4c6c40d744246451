/*
 * Holds the screen size and the first reported remote video size until unInit clears them.
 */
package com.alibaba.wireless.imvideo.core;

import android.content.Context;

class VideoExchangeHelper {


    private int mWidthPixels;
    private int mHeightPixels;

    private int mRemoteWidth;
    private int mRemoteHeight;

    public void initSize(Context context) {
        mWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
        mHeightPixels = context.getResources().getDisplayMetrics().heightPixels;
    }

    public void initRemoteSize(int width, int height) {
        // The remote size is taken only while both stored values are zero, so 640x480 followed by
        // 1280x720 keeps 640x480 until unInit.
        if (mRemoteWidth == 0 && mRemoteHeight == 0) {
            mRemoteWidth = width;
            mRemoteHeight = height;
        }
    }

    public void unInit() {
        mWidthPixels = 0;
        mHeightPixels = 0;
        mRemoteWidth = 0;
        mRemoteHeight = 0;
    }

    public void handleResize() {
    }
}
