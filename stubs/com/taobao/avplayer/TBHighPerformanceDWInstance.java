// Stand-in for the video SDK's TBHighPerformanceDWInstance (com.taobao.avplayer): a light video
// player built by its TBBuilder. A player is a device: this one gives its host a plain frame that
// shows the poster picture handed in, keeps its tracking params, type, lifecycle listener and the
// position it was sought to, and plays nothing (its state stays 0, idle).
package com.taobao.avplayer;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class TBHighPerformanceDWInstance {

    private final FrameLayout mView;
    private final Map<String, String> mUtParams = new HashMap<>();
    private DWInstanceType mInstanceType;
    private IDWVideoLifecycleListener mLifecycleListener;
    private int mPosition;

    private TBHighPerformanceDWInstance(TBBuilder builder) {
        mView = new FrameLayout(builder.mActivity);
        mInstanceType = builder.mInstanceType;
        if (builder.mUtParams != null) {
            mUtParams.putAll(builder.mUtParams);
        }
    }

    public ViewGroup getView() {
        return mView;
    }

    public void setPicImageView(ImageView imageView) {
        if (imageView != null) {
            mView.addView(imageView, 0, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setVideoLifecycleListener(IDWVideoLifecycleListener listener) {
        mLifecycleListener = listener;
    }

    public void setInstanceType(DWInstanceType type) {
        mInstanceType = type;
    }

    public void addUtParams(Map<String, String> params) {
        if (params != null) {
            mUtParams.putAll(params);
        }
    }

    public void start() {
    }

    public void playVideo() {
    }

    public void pauseVideo() {
    }

    public void seekTo(int position) {
        mPosition = position;
        if (mLifecycleListener != null) {
            mLifecycleListener.onVideoSeekTo(position);
        }
    }

    /** 0 idle, 1 playing, 2 paused; nothing plays here. */
    public int getVideoState() {
        return 0;
    }

    public void destroy() {
        mLifecycleListener = null;
    }

    public static class TBBuilder {
        private final Activity mActivity;
        private DWInstanceType mInstanceType = DWInstanceType.VIDEO;
        private Map<String, String> mUtParams;

        public TBBuilder(Activity activity) {
            mActivity = activity;
        }

        public TBBuilder setVideoId(String videoId) {
            return this;
        }

        public TBBuilder setVideoSource(String source) {
            return this;
        }

        public TBBuilder setVideoUrl(String url) {
            return this;
        }

        public TBBuilder setWidth(int width) {
            return this;
        }

        public TBBuilder setHeight(int height) {
            return this;
        }

        public TBBuilder setVideoLoop(boolean loop) {
            return this;
        }

        public TBBuilder setVideoAspectRatio(DWAspectRatio ratio) {
            return this;
        }

        public TBBuilder setDWInstanceType(DWInstanceType type) {
            mInstanceType = type;
            return this;
        }

        public TBBuilder setUTParams(Map<String, String> params) {
            mUtParams = params;
            return this;
        }

        public TBHighPerformanceDWInstance create() {
            return new TBHighPerformanceDWInstance(this);
        }
    }
}
