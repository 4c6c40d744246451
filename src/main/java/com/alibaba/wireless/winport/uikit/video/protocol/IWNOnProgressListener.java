package com.alibaba.wireless.winport.uikit.video.protocol;

/**
 * Told when the playing position, in milliseconds of the whole.
 */
public interface IWNOnProgressListener {
    void onProgress(int current, int total);
}
