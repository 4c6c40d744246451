// Stand-in for the video SDK's TBDWInstance (com.taobao.avplayer): a video player built by its
// TBBuilder. A player is a device: this one gives its host a plain frame that hands touches and taps
// to the hooks it is given, keeps its lifecycle listener, and plays nothing (its state stays 0, idle).
package com.taobao.avplayer;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.avplayer.common.IDWNormalControllerListener;
import com.taobao.avplayer.common.IDWRootViewClickListener;
import com.taobao.avplayer.common.IDWRootViewTouchListener;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCover;

public class TBDWInstance {

    private final FrameLayout mView;
    private IDWVideoLifecycleListener mLifecycleListener;
    private IDWRootViewClickListener mClickListener;
    private IDWRootViewTouchListener mTouchListener;

    private TBDWInstance(TBBuilder builder) {
        mView = new FrameLayout(builder.mActivity);
        mView.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.hook();
            }
        });
        mView.setOnTouchListener((v, event) -> mTouchListener != null && mTouchListener.onTouch(event));
    }

    public View getView() {
        return mView;
    }

    public void setVideoLifecycleListener(IDWVideoLifecycleListener listener) {
        mLifecycleListener = listener;
    }

    public void setRootViewClickListener(IDWRootViewClickListener listener) {
        mClickListener = listener;
    }

    public void setHookRootViewTouchListener(IDWRootViewTouchListener listener) {
        mTouchListener = listener;
    }

    public void setNormalControllerListener(IDWNormalControllerListener listener) {
    }

    public void showController() {
    }

    public void hideGoodsListView() {
    }

    public void hideTopEventView() {
    }

    public void hideCloseView() {
    }

    public void showOrHideInteractive(boolean show) {
    }

    public void start() {
    }

    /** 0 idle, 1 playing, 2 paused; nothing plays here. */
    public int getVideoState() {
        return 0;
    }

    public boolean isFullScreen() {
        return false;
    }

    public void toggleScreen() {
    }

    public void destroy() {
        mLifecycleListener = null;
    }

    public static class TBBuilder {
        private final Activity mActivity;

        public TBBuilder(Activity activity) {
            mActivity = activity;
        }

        public TBBuilder setVideoUrl(String url) { return this; }

        public TBBuilder setVideoSource(String source) { return this; }

        public TBBuilder setBizCode(String bizCode) { return this; }

        public TBBuilder setWidth(int width) { return this; }

        public TBBuilder setHeight(int height) { return this; }

        public TBBuilder setLocalVideo(boolean local) { return this; }

        public TBBuilder hiddenMiniProgressBar(boolean hidden) { return this; }

        public TBBuilder hiddenLoading(boolean hidden) { return this; }

        public TBBuilder setVideoAspectRatio(DWAspectRatio ratio) { return this; }

        public TBBuilder hiddenPlayingIcon(boolean hidden) { return this; }

        public TBBuilder hiddenToastView(boolean hidden) { return this; }

        public TBBuilder hiddenNetworkErrorView(boolean hidden) { return this; }

        public TBBuilder hiddenPlayErrorView(boolean hidden) { return this; }

        public TBBuilder hiddenThumbnailPlayBtn(boolean hidden) { return this; }

        public TBBuilder setNeedScreenButton(boolean need) { return this; }

        public TBBuilder setHidePortraitGoodsView(boolean hide) { return this; }

        public TBBuilder setNeedAD(boolean need) { return this; }

        public TBBuilder setRecommentVideoOnlyShowFullscreen(boolean only) { return this; }

        public TBBuilder setNeedSmallWindow(boolean need) { return this; }

        public TBBuilder setNeedFrontCover(boolean need) { return this; }

        public TBBuilder setFrontCoverData(DWFrontCover cover) { return this; }

        public TBDWInstance create() {
            return new TBDWInstance(this);
        }
    }
}
