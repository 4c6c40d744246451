/*
 * Wraps a TBDWInstance player inside a FrameLayout and exposes it through IXVideoPlayer. loadVideo
 * posts initPlayer, which builds the player once with most of its overlays hidden, registers
 * listeners, starts it and adds its view as the bottom child. stopPlayback destroys the player and
 * clears the init flag so a later loadVideo can build a new one. Player pause and play events go
 * to the OnControlListener, root clicks go to the click listener, and a timer driven by the
 * player's touch hook turns a held, unmoved press into a long-click callback.
 */
package com.taobao.message.uibiz.mediaviewer.view.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.TBDWInstance;
import com.taobao.avplayer.common.IDWNormalControllerListener;
import com.taobao.avplayer.common.IDWRootViewClickListener;
import com.taobao.avplayer.common.IDWRootViewTouchListener;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCover;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCoverBean;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.IXVideoPlayer;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListener;

public class TBVideoView extends FrameLayout implements IXVideoPlayer {
    private static final String FROM = "msg_video";
    private static final String SOURCE = "IMVideo";
    private TBDWInstance mTBDWInstance;
    private boolean mInit;
    private String mVideoUrl;
    /**
     * Set once per class load by the static block and shared by every instance; isSupport returns
     * it.
     */
    private static boolean isSupport;
    private OnControlListener controlListenter;
    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;
    private Handler myHandler = new Handler(Looper.getMainLooper());
    /**
     * Coordinates of the press being tracked for long-press detection; -1 in both means no press
     * is tracked, and reset restores that.
     */
    private float x = -1;
    private float y = -1;
    /**
     * Mirrors whether the player's controller is visible, updated from the normal controller
     * listener registered in initPlayer.
     */
    private boolean isControlShow;

    static {
        // Probes whether the player library can be used at all: if constructing a builder throws
        // anything, such as an error from a missing class, the view reports itself unsupported so
        // VideoProxyView can choose another player.
        try {
            new TBDWInstance.TBBuilder(null);
            isSupport = true;
        } catch (Throwable e) {
            MessageLog.w("TBVideoView", Log.getStackTraceString(e));
            isSupport = false;
        }
    }

    public TBVideoView(@NonNull Context context) {
        super(context);
    }

    public TBVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TBVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds and starts the player for the given URLs; returns early while mInit is set, so only
     * the first load after construction or after stopPlayback takes effect. The view's context
     * must be an Activity because of the cast to build the builder.
     */
    private void initPlayer(String coverUrl, String videoUrl) {
        if (mInit) {
            return;
        }
        // The URL is stored as given, before any rewrite below, and that is what getVideoLocalPath
        // returns.
        mVideoUrl = videoUrl;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            try {
                Uri uri = Uri.parse(mVideoUrl);
                String id = uri.getQueryParameter("id");
                if (TextUtils.equals(uri.getScheme(), "video")) {
                    videoUrl = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id).toString();
                }
            } catch (Exception e) {
                MessageLog.e("TBVideoView", e);
            }
        }
        TBDWInstance.TBBuilder builder = new TBDWInstance.TBBuilder((Activity) getContext());
        builder.setVideoUrl(videoUrl);
        builder.setVideoSource(SOURCE);
        builder.setBizCode(FROM);
        // Width and height are read when the posted initPlayer runs; before the view's first
        // layout both are zero.
        builder.setWidth(getWidth());
        builder.setHeight(getHeight());
        // Anything URLUtil does not treat as a network URL, including a rewritten content URI, is
        // flagged as a local video.
        builder.setLocalVideo(!URLUtil.isNetUrl(videoUrl));
        builder.hiddenMiniProgressBar(true);
        builder.hiddenLoading(true);
        builder.setVideoAspectRatio(DWAspectRatio.DW_FIT_CENTER);
        builder.hiddenPlayingIcon(true);
        builder.hiddenToastView(true);// 画面结尾弹小浮层
        builder.hiddenNetworkErrorView(true);
        builder.hiddenPlayErrorView(true);
        builder.hiddenThumbnailPlayBtn(true);// 结尾封面上的播放控制按钮
        builder.setNeedScreenButton(false);//全屏button关闭
        builder.setHidePortraitGoodsView(true);//竖版liveroom 推荐列表
        builder.setNeedAD(false);//后贴片
        builder.setRecommentVideoOnlyShowFullscreen(false);//横屏视频详情小窗推荐
        builder.setNeedSmallWindow(false);//视频详情页小窗
        // A front cover is configured only when a cover URL is given, and it is stretched to the
        // player's bounds with FIT_XY.
        if (!TextUtils.isEmpty(coverUrl)) {
            builder.setNeedFrontCover(true);// 视频封面
            DWFrontCover dwFrontCover = new DWFrontCover();
            DWFrontCoverBean dwFrontCoverBean = new DWFrontCoverBean(0L, null, coverUrl);
            dwFrontCoverBean.setScaleType(ImageView.ScaleType.FIT_XY);
            dwFrontCover.setFrontCoverView(dwFrontCoverBean);
            builder.setFrontCoverData(dwFrontCover);
        }
        mTBDWInstance = builder.create();
        mTBDWInstance.showController();
        mTBDWInstance.hideGoodsListView();
        mTBDWInstance.hideTopEventView();
        mTBDWInstance.hideCloseView();
        mTBDWInstance.showOrHideInteractive(false);
        // Of the lifecycle events, only pause and play are forwarded to the control listener, and
        // completion and close call hideMediaController; the rest are ignored.
        mTBDWInstance.setVideoLifecycleListener(new IDWVideoLifecycleListener() {
            @Override
            public void onVideoInfo(Object player, int what, int extra) {

            }

            @Override
            public void onVideoPrepared(Object player) {

            }

            @Override
            public void onVideoProgressChanged(int currentPosition, int bufferPercent, int total) {

            }

            @Override
            public void onVideoFullScreen() {

            }

            @Override
            public void onVideoNormalScreen() {

            }

            @Override
            public void onVideoComplete() {
                hideMediaController();
            }

            @Override
            public void onVideoError(Object player, int what, int extra) {

            }

            @Override
            public void onVideoPause(boolean userOpt) {
                if (controlListenter != null) {
                    controlListenter.pause();
                }
            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoClose() {
                hideMediaController();
            }

            @Override
            public void onVideoPlay() {
                if (controlListenter != null) {
                    controlListenter.start();
                }
            }

            @Override
            public void onVideoSeekTo(int position) {

            }
        });
        mTBDWInstance.setRootViewClickListener(new IDWRootViewClickListener() {
            @Override
            public boolean hook() {//消耗点击事件反回true，则limage的施加在外层的single click事件会被拦截
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(TBVideoView.this);
                }
                return false;
            }
        });
        // Long-press detection: a down with no press already tracked stores its position and
        // schedules myRunnable after the system long-press timeout; moving beyond touch slop,
        // lifting or cancelling clears it. Returning false leaves every event to the player.
        mTBDWInstance.setHookRootViewTouchListener(new IDWRootViewTouchListener() {
            @Override
            public boolean onTouch(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && x == -1 && y == -1) {
                    x = motionEvent.getX();
                    y = motionEvent.getY();
                    myHandler.postDelayed(myRunnable, ViewConfiguration.getLongPressTimeout());
                } else if (isMove(motionEvent)) {
                    reset();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    reset();
                }
                return false;
            }
        });
        mTBDWInstance.setNormalControllerListener(new IDWNormalControllerListener() {
            @Override
            public void hide() {
                isControlShow = false;
            }

            @Override
            public void show() {
                isControlShow = true;
            }
        });
        // The player is started before its view is attached; the view is added only if it has no
        // parent, at index 0 so it lies beneath any other children of this layout.
        mTBDWInstance.start();
        if (mTBDWInstance != null && mTBDWInstance.getView().getParent() == null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, Gravity.CENTER);
            addView(mTBDWInstance.getView(), 0, params);
        }
        // Marks the player as built; further initPlayer calls return early until stopPlayback
        // clears it.
        mInit = true;
    }

    @Override
    public void loadVideo(String coverUrl, String videoUrl) {
        // Deferred through post so initPlayer runs later on the UI thread's queue rather than
        // inside the caller; two loads posted before the first runs still build one player,
        // because the second sees mInit set.
        post(() -> initPlayer(coverUrl, videoUrl));
    }

    @Override
    public boolean isPlaying() {
        if (mTBDWInstance != null) {
            // 1: playing state
            return mTBDWInstance.getVideoState() == 1;
        } else {
            return false;
        }
    }

    @Override
    public void stopPlayback() {
        // Does nothing when no player is built; clearing mInit lets the next loadVideo build a new
        // player.
        if (mTBDWInstance != null) {
            mInit = false;
            // In full screen the player's view is detached from whatever parent holds it before
            // toggleScreen switches back; the lifecycle listener is then cleared so no pause or
            // play callbacks reach the control listener during destroy.
            if (mTBDWInstance.isFullScreen()) {
                View view = mTBDWInstance.getView();
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                mTBDWInstance.toggleScreen();
            }
            mTBDWInstance.setVideoLifecycleListener(null);
            mTBDWInstance.destroy();
            mTBDWInstance = null;
        }
    }

    @Override
    public String getVideoLocalPath() {
        // The URL as passed to the last initPlayer, not the rewritten content URI; null before the
        // first load.
        return mVideoUrl;
    }

    @Override
    public void setOnControlListener(OnControlListener listener) {
        this.controlListenter = listener;
    }

    @Override
    public void hideMediaController() {
    }

    @Override
    public void showMediaController() {
    }

    @Override
    public void setVideoClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void setVideoLongClickListener(View.OnLongClickListener listener) {
        mOnLongClickListener = listener;
    }

    @Override
    public boolean isShowingMediaController() {
        return isControlShow;
    }

    /**
     * Runs after the long-press timeout if the press was not cancelled; it clears the tracked
     * press before calling the long-click listener, whose return value is ignored.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            reset();
            if (mOnLongClickListener != null) {
                mOnLongClickListener.onLongClick(TBVideoView.this);
            }
        }
    };

    /**
     * Ends long-press tracking by restoring the -1 markers and removing any pending myRunnable.
     */
    private void reset() {
        x = -1;
        y = -1;
        myHandler.removeCallbacks(myRunnable);
    }

    /**
     * 移动取消长按
     */
    private boolean isMove(MotionEvent e) {
        // A move counts once either axis differs from the stored press by more than the scaled
        // touch slop for this view's context.
        if (Math.abs(x - e.getX()) > ViewConfiguration.get(getContext()).getScaledTouchSlop() || Math.abs(y - e.getY()) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isSupport() {
        return isSupport;
    }

    @Override
    public View getView() {
        return this;
    }
}
