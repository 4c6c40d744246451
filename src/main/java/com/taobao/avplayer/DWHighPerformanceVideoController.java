// Stand-in for the video SDK's DWHighPerformanceVideoController (com.taobao.avplayer): the video
// surface of a light player and its play controls. A player is a device: this one is a plain frame
// that keeps its listeners, lifecycle stage and the position it was sought to; it plays nothing, so
// its state stays 0 (idle), its duration 0, and no play event is ever reported.
package com.taobao.avplayer;

import android.widget.FrameLayout;

import com.taobao.avplayer.common.IDWLifecycleListener;
import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.avplayer.common.IDWRootViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class DWHighPerformanceVideoController {

    private final DWContext mContext;
    private final FrameLayout mView;
    private final List<IDWVideoLifecycleListener2> mVideoListeners = new ArrayList<>();
    private final List<IDWVideoLoopCompleteListener> mLoopListeners = new ArrayList<>();
    private final List<IDWLifecycleListener> mLifecycleListeners = new ArrayList<>();
    private IDWRootViewClickListener mRootViewClickListener;
    private DWLifecycleType mLifecycleType = DWLifecycleType.BEFORE;
    private int mPosition;

    public DWHighPerformanceVideoController(DWContext context) {
        mContext = context;
        mView = new FrameLayout(context.getActivity());
        context.setVideo(this);
    }

    public FrameLayout getView() {
        return mView;
    }

    public void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 listener) {
        mVideoListeners.add(listener);
    }

    public void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener listener) {
        mLoopListeners.add(listener);
    }

    public void registerLifecycle(IDWLifecycleListener listener) {
        mLifecycleListeners.add(listener);
    }

    public void setLifecycleType(DWLifecycleType lifecycleType) {
        mLifecycleType = lifecycleType;
        for (IDWLifecycleListener listener : new ArrayList<>(mLifecycleListeners)) {
            listener.onLifecycleChanged(lifecycleType);
        }
    }

    public void setRootViewClickListener(IDWRootViewClickListener listener) {
        mRootViewClickListener = listener;
    }

    public void setIDWMutedChangeListener(IDWMutedChangeListener listener) {
    }

    public void setVideoBackgroundColor(int color) {
        mView.setBackgroundColor(color);
    }

    public String getVideoToken() {
        return mContext.getVideoToken();
    }

    /** No video device: nothing starts. */
    public void startVideo() {
    }

    public void asyncPrepareVideo() {
    }

    public void playVideo() {
    }

    public void pauseVideo() {
    }

    public void replay() {
    }

    public void closeVideo() {
    }

    public void mute(boolean mute) {
    }

    public void seekTo(int msec) {
        mPosition = msec;
    }

    /** 0 idle, 1 playing, 2 paused; nothing plays here. */
    public int getVideoState() {
        return 0;
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    public long getDuration() {
        return 0;
    }

    public void destroy() {
        mVideoListeners.clear();
        mLoopListeners.clear();
        mLifecycleListeners.clear();
        mRootViewClickListener = null;
        mView.removeAllViews();
    }
}
