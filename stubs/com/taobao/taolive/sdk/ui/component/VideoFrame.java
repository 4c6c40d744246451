// Stand-in for the live SDK's VideoFrame (com.taobao.taolive.sdk.ui.component): the live room's
// player area. A player is a device: this one puts a plain frame where its stub stands, keeps the
// stream it is asked to play, shows its error hint when told to (a tap on it reaches the host's
// error listener), and plays nothing.
package com.taobao.taolive.sdk.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.taobaoavsdk.widget.extra.PlayerController2;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;

public class VideoFrame {

    public interface ISeekStopTrackingListener {
        void onStopTrackingTouch(boolean fullScreen);
    }

    public interface IOnVideoViewTouchListener {
        void actionUp();
    }

    public interface IOnVideoErrorClickListener {
        void onClick();
    }

    protected Context mContext;
    private final TextView mErrorHint;
    private VideoViewManager.IOnVideoStatusListener mStatusListener;
    private IOnVideoErrorClickListener mErrorClickListener;
    private final PlayerController2 mPlayerController = new PlayerController2();
    private FrameLayout mContentView;
    private String mStreamUrl;

    public VideoFrame(Context context) {
        mContext = context;
        mErrorHint = new TextView(context);
    }

    public void onCreateView(ViewStub stub, String bizCode, int height) {
        mContentView = new FrameLayout(mContext);
        mErrorHint.setVisibility(View.GONE);
        mContentView.addView(mErrorHint);
        mErrorHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mErrorClickListener != null) {
                    mErrorClickListener.onClick();
                }
            }
        });
        ViewGroup parent = (ViewGroup) stub.getParent();
        int index = parent.indexOfChild(stub);
        parent.removeViewInLayout(stub);
        parent.addView(mContentView, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return mContentView;
    }

    public PlayerController2 getPlayerController() {
        return mPlayerController;
    }

    public void setOnVideoStatusListener(VideoViewManager.IOnVideoStatusListener listener) {
        mStatusListener = listener;
    }

    public void setISeekStopTrackingListener(ISeekStopTrackingListener listener) {
    }

    public void setIOnVideoViewTouchListener(IOnVideoViewTouchListener listener) {
    }

    public void setOnVideoErrorClickListener(IOnVideoErrorClickListener listener) {
        mErrorClickListener = listener;
    }

    public void setExtraConfig(String liveId, String userId) {
    }

    public void setVideoDefinition(String definition) {
    }

    public void setVideoErrorInfo(String hint, View cover) {
        mErrorHint.setText(hint);
    }

    public void setCoverImg(android.graphics.drawable.Drawable cover, boolean show) {
    }

    public void changeStatus(int status) {
    }

    public void setStreamUrl(String url, boolean useH265) {
        mStreamUrl = url;
    }

    public void playStreamUrl(String url, boolean useH265, boolean isReplay) {
        mStreamUrl = url;
        mErrorHint.setVisibility(View.GONE);
    }

    public void retry() {
        playStreamUrl(mStreamUrl, false, false);
    }

    public void showVideoError(boolean hasFrontCover, int errorCode) {
        mErrorHint.setVisibility(View.VISIBLE);
    }

    public void changeTimeShiftLive(int seconds) {
    }

    public void seekTo(int position) {
    }

    public void setMute(boolean mute) {
    }

    public void setPlayRate(int rate) {
    }

    public void enableVideoClickDetect(boolean enable) {
    }

    public void blockTouchEvent(boolean block) {
    }

    public void disableSmallWindow(boolean disable) {
    }

    public void toFullscreen() {
    }

    public void toHalfscreen(int height) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop(String reason) {
    }

    public void reset() {
        mStreamUrl = null;
    }

    public void destroy() {
        mStatusListener = null;
        mErrorClickListener = null;
    }
}
