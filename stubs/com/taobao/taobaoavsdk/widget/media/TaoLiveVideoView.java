// Stand-in for the live/video SDK's player view TaoLiveVideoView (com.taobao.taobaoavsdk). A player
// is a device-like engine: this view keeps its config, video path and play state and plays nothing; a start
// with a path counts as prepared (the prepared listener hears it) and started.
package com.taobao.taobaoavsdk.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TaoLiveVideoView extends FrameLayout {

    private TaoLiveVideoViewConfig mConfig;
    private String mVideoPath;
    private boolean mPlaying;

    public TaoLiveVideoView(Context context) {
        super(context);
    }

    public TaoLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The host's config, log and monitor sources; no player reads them here. */
    public void setConfigAdapter(com.taobao.taolive.sdk.utils.VideoViewAdapter adapter) {
    }

    public void setLogAdapter(com.taobao.taolive.sdk.utils.VideoViewAdapter adapter) {
    }

    public void setMonitorAdapter(com.taobao.taolive.sdk.utils.VideoViewAdapter adapter) {
    }

    public void initConfig(TaoLiveVideoViewConfig config) {
        mConfig = config;
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
    }

    public void start() {
        mPlaying = mVideoPath != null;
        if (mPlaying && mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(null);
        }
        if (mPlaying && mOnStartListener != null) {
            mOnStartListener.onStart(null);
        }
    }

    public void release() {
        mPlaying = false;
        mVideoPath = null;
    }

    private boolean mMuted;
    private boolean mLooping;
    private int mAspectRatio;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private OnStartListener mOnStartListener;
    private OnPauseListener mOnPauseListener;

    private SurfaceListener mSurfaceListener;
    private int mPosition;

    /** The surface comes with the view's window: made on attach, gone on detach. */
    public interface SurfaceListener {
        void onSurfaceCreated();

        void onSurfaceDestroyed();
    }

    public void setSurfaceListener(SurfaceListener listener) {
        mSurfaceListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceCreated();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceDestroyed();
        }
    }

    public void registerOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
    }

    public void registerOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    /** No controls are drawn, so there are no touches to hold back. */
    public void blockTouchEvent(boolean block) {
    }

    /** No surface is drawn into. */
    public IRenderView getRenderView() {
        return null;
    }

    public void setVolume(float left, float right) {
    }

    public void seekTo(int position) {
        mPosition = position;
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public interface OnStartListener {
        void onStart(IMediaPlayer mp);
    }

    public interface OnPauseListener {
        void onPause(IMediaPlayer mp);
    }

    public void registerOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void registerOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void registerOnStartListener(OnStartListener listener) {
        mOnStartListener = listener;
    }

    public void registerOnPauseListener(OnPauseListener listener) {
        mOnPauseListener = listener;
    }

    public void setMuted(boolean muted) {
        mMuted = muted;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** Pauses a playing view and tells the pause listener. */
    public void pause() {
        if (mPlaying) {
            mPlaying = false;
            if (mOnPauseListener != null) {
                mOnPauseListener.onPause(null);
            }
        }
    }

    /** Nothing is decoded, so there is no duration. */
    public long getDuration() {
        return 0;
    }
}
