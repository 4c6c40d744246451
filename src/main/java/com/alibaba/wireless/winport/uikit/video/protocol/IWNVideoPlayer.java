package com.alibaba.wireless.winport.uikit.video.protocol;

/**
 * The shop video player as its controller and tool bar drive it.
 */
public interface IWNVideoPlayer {
    void start();

    void pause();

    void restart();

    void stopVideo();

    void openVideo();

    void enterFullScreen();

    void exitFullScreen();

    boolean isFullScreen();

    boolean isPaused();

    boolean isPlaying();

    boolean isCompletion();

    boolean isErrorOrIdle();
}
