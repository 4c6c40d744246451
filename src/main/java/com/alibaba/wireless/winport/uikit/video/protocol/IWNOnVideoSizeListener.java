package com.alibaba.wireless.winport.uikit.video.protocol;

/**
 * Told when the size of the video.
 */
public interface IWNOnVideoSizeListener {
    void onVideoSize(int width, int height);
}
