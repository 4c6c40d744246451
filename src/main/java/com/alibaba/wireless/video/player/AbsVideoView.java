/*
 * Defines the player contract that video screens use: a view to embed, controls for playback,
 * volume and muting, and a single status listener for lifecycle callbacks. AliVideoView implements
 * it on top of TaoLiveVideoView and forwards that player's events to mVideoStatusListener.
 */
package com.alibaba.wireless.video.player;

import android.view.View;

public abstract class AbsVideoView {
    /**
     * Shared by all instances; AliVideoView reads it only in its constructor and only for non-live
     * views, so changing it affects views created afterwards.
     */
    public static boolean isLoop = false;
    public static final int PLAYER_DISPLAY_TYPE_DEFAULT = 1;
    /**
     * Passed to the controller to show the compact controls when no full-screen button is wanted.
     */
    public static final int PLAYER_DISPLAY_TYPE_MINI = 2;
    public interface IOnVideoStatusListener {
        /**
         * 播放首帧
         */
        void onFirstFrameRendered();

        /**
         * 播放完成
         */
        void onComplete();

        /**
         * 开始播放
         */
        void onStart();

        /**
         * 暂停播放
         */
        void onPause();

        /**
         * 播放中的进度回调，单位：s
         *
         * @param currentTime
         */
        void onTimeUpdate(long currentTime);

        /**
         * 播放错误
         */
        void onError(long errorCode);

        /**
         * 视频数据缓冲结束时
         */
        void onBufferEnd();

        /**
         * 准备完成
         */
        void onPrepared();

        /**
         * 卡顿
         */
        void onStalled();
    }

    /**
     * Only one listener is kept: setting another replaces it, and null turns callbacks off.
     */
    protected IOnVideoStatusListener mVideoStatusListener;

    public void setOnVideoStatusListener(IOnVideoStatusListener listener){
        mVideoStatusListener = listener;
    }

    public abstract View getView();
    public abstract void setAutoPlay(boolean autoPlay);
    public abstract void setMuted(boolean muted);
    public abstract boolean getMuted();
    public abstract void setScale(String scale);
    public abstract void setVolume(float value);
    public abstract void setCurrentTime(long time);
    public abstract long getCurrentTime();
    public abstract int getVideoWidth();
    public abstract int getVideoHeight();
    public abstract boolean isPlaying();
    public abstract void pause();
    public abstract void play();
    public abstract void setLandscape(boolean landscape);
    public abstract void destroy();
}
