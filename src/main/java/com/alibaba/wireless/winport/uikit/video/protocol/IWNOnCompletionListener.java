package com.alibaba.wireless.winport.uikit.video.protocol;

/**
 * Told when the video played to its end.
 */
public interface IWNOnCompletionListener {
    void onCompletion();
}
