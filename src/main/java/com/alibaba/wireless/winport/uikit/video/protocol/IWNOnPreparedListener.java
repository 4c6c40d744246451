package com.alibaba.wireless.winport.uikit.video.protocol;

/**
 * Told when the video is prepared to play.
 */
public interface IWNOnPreparedListener {
    void onPrepared();
}
