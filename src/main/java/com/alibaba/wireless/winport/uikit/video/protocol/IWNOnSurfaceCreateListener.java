package com.alibaba.wireless.winport.uikit.video.protocol;

/**
 * Told when the video surface is ready.
 */
public interface IWNOnSurfaceCreateListener {
    void OnSurfaceCreated();
}
