// Stand-in for the video SDK's AliDWInstance (com.taobao.avplayer): a video player built by its
// AliBuilder. A player is a device: this one gives its host a plain frame, keeps its mute state, the
// position it was sought to and its lifecycle listener, and plays nothing (its state stays 0, idle).
package com.taobao.avplayer;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class AliDWInstance {

    private final FrameLayout mView;
    private boolean mMute;
    private int mPosition;
    private IDWVideoLifecycleListener mLifecycleListener;

    private AliDWInstance(AliBuilder builder) {
        mView = new FrameLayout(builder.mActivity);
        mMute = builder.mMute;
    }

    public View getView() {
        return mView;
    }

    public void setVideoLifecycleListener(IDWVideoLifecycleListener listener) {
        mLifecycleListener = listener;
    }

    public void hideGoodsListView() {
    }

    public void hideCloseView() {
    }

    public void hideTopEventView() {
    }

    public void start() {
    }

    public void destroy() {
        mLifecycleListener = null;
    }

    public void playVideo() {
    }

    public void pauseVideo() {
    }

    public void mute(boolean mute) {
        mMute = mute;
    }

    public boolean isMute() {
        return mMute;
    }

    public void seekTo(int position) {
        mPosition = position;
        if (mLifecycleListener != null) {
            mLifecycleListener.onVideoSeekTo(position);
        }
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    /** 0 idle, 1 playing, 2 paused; nothing plays here. */
    public int getVideoState() {
        return 0;
    }

    public static class AliBuilder {
        private final Activity mActivity;
        private boolean mMute;

        public AliBuilder(Activity activity) {
            mActivity = activity;
        }

        public AliBuilder setHeight(int height) {
            return this;
        }

        public AliBuilder setWidth(int width) {
            return this;
        }

        public AliBuilder setVideoUrl(String url) {
            return this;
        }

        public AliBuilder setNeedAD(boolean needAD) {
            return this;
        }

        public AliBuilder setShowInteractive(boolean show) {
            return this;
        }

        public AliBuilder setMute(boolean mute) {
            mMute = mute;
            return this;
        }

        public AliBuilder setMuteIconDisplay(boolean display) {
            return this;
        }

        public AliBuilder setMuteDisplay(boolean display) {
            return this;
        }

        public AliBuilder setNeedScreenButton(boolean need) {
            return this;
        }

        public AliBuilder setVideoLoop(boolean loop) {
            return this;
        }

        public AliDWInstance create() {
            return new AliDWInstance(this);
        }
    }
}
