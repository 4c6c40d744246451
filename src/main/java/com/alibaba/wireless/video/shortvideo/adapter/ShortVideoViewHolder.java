/*
 * Runs one page of a vertical short-video list: it builds a player for the bound item, starts it
 * off-screen and holds it paused until the page is shown, then plays, pauses or rewinds it as the
 * page appears, disappears or the host fragment enters and leaves. A single tap toggles between
 * the bottom info layout and a seek-bar control layer, and a main-thread Handler hides that layer
 * again after a delay. Player callbacks from the inner listener keep the progress bar, seek bar,
 * time labels and play icon in step with playback. Binding data also rebuilds the optional overlay
 * frames and sends a play event report for items with a frame URL. destroy() releases the player,
 * the pending hide message and both frames.
 */
package com.alibaba.wireless.video.shortvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.livecore.frame.PopFrame;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportResponse;
import com.alibaba.wireless.livecore.view.CanvasLayout;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.video.lifecycle.LifecycleDetector;
import com.alibaba.wireless.video.lifecycle.LifecycleListener;
import com.alibaba.wireless.video.performance.PerformanceTrack;
import com.alibaba.wireless.video.shortvideo.VideoController;
import com.alibaba.wireless.video.shortvideo.VideoListInfoManager;
import com.alibaba.wireless.video.shortvideo.frame.CyberFrame;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;
import com.alibaba.wireless.video.shortvideo.utils.IVideoCommentSizeObject;
import com.alibaba.wireless.video.shortvideo.utils.TrackUtils;
import com.alibaba.wireless.video.shortvideo.utils.VideoUtils;
import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.DWInstanceType;
import com.taobao.avplayer.TBHighPerformanceDWInstance;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortVideoViewHolder extends BaseViewHolder<VideoDetailInfo> implements LifecycleListener {


    /**
     * Log tag taken from the simple class name.
     */
    private final String TAG = ShortVideoViewHolder.class.getSimpleName();
    /**
     * Overlay frame built from the item's ctFrameUrl; it is hidden while the seek-bar controls are
     * up and shown again when they hide.
     */
    private CyberFrame mCyberFrame;
    private CanvasLayout mPopCanvas;
    /**
     * Kept by the owner through setAttachedToWindow and setDetatchedToWindow; onPageEnter only
     * resumes, and onDestroy only tags the end type, while this is true.
     */
    private boolean isAttachedToWindow;
    private VideoController mController;
    private Context mContext;
    private PopFrame popFrame;
    private static final int HIDE_CONTROLLER_MSG = 0;
    /**
     * Delay in milliseconds before the seek-bar controls hide themselves.
     */
    private static final int CONTROLLER_DISMISS_TIME = 5000;

    /**
     * True between onShow and onDismiss; onVideoPrepared reads it to pause a player that became
     * ready while its page is not shown.
     */
    private boolean mIsShow;

    /********************
     * Player Controls
     ********************/
    private TBHighPerformanceDWInstance mDWInstance;
    private ProgressBar mProgressBar;
    private SeekBar mSeekBar;
    /**
     * True while the user drags the seek bar; the hide timer and progress callbacks both skip
     * their updates while it is set so the drag is not overwritten.
     */
    private boolean mIsSeekBarStartTracking = false;
    private Handler mHandler;
    /**
     * Wall-clock time at which a page after the first was shown, used to measure time to first
     * frame after a scroll.
     */
    private long playTimeAfterScroll;

    public ShortVideoViewHolder(View itemView, VideoController videoController) {
        super(itemView);
        detector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onLayoutSingleClick();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }
        });
        mContext = videoController.getContext();
        mController = videoController;
        // Registers this holder for the fragment's lifecycle, which drives onPageEnter,
        // onPageLeave and onDestroy.
        LifecycleDetector.getInstance().observer(videoController.getFragment(), this);
        initView(itemView);
        // Bound to the main looper so handleMessage can touch views directly.
        mHandler = new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // If the user is still dragging when the delay ends, nothing hides;
                // onStopTrackingTouch arms the timer again.
                if (!mIsSeekBarStartTracking) {
                    onHidePlayerControllers();
                    if (mCyberFrame != null) {
                        mCyberFrame.setVisible();
                    }
                }
            }
        };


    }


    // 重新设置自动隐藏控制条定时器
    private void willDismissControllers() {
        if (mHandler != null) {
            // Removing the pending message first makes repeated calls restart the full delay
            // instead of stacking several hide messages.
            mHandler.removeMessages(HIDE_CONTROLLER_MSG);
            mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER_MSG, CONTROLLER_DISMISS_TIME);
        }
    }

    public void setAttachedToWindow() {
        isAttachedToWindow = true;
    }

    public void setDetatchedToWindow() {
        isAttachedToWindow = false;
    }

    public void onShow() {
        // The first page is skipped because onVideoStart hides the cover view for it instead of
        // measuring scroll latency.
        if (getAdapterPosition() > 0) {
            playTimeAfterScroll = System.currentTimeMillis();
        }
        reportRealTime(mData);
        mIsShow = true;
        // start video which are prepared before.
        if (mDWInstance != null) {
            // 2: paused
            if (mDWInstance.getVideoState() == 2) {
                mDWInstance.playVideo();
            } else {
                mDWInstance.start();
            }
        }
        //上报当前播放的视频
        VideoListInfoManager.getInstance().setCurrentVideoDetail(getData(), getAdapterPosition());

        TrackUtils.clickVideoShow();
    }

    /**
     * Builds a single play event from the query parameters of the item's ctFrameUrl and sends it
     * asynchronously; nothing is sent when the item or that URL is empty. Parameters missing from
     * the URL are stored as null values.
     */
    private void reportRealTime(VideoDetailInfo shortVideoInfo) {
        if (shortVideoInfo == null) {
            return;
        }
        String fullFrameUrl = shortVideoInfo.ctFrameUrl;
        if (TextUtils.isEmpty(fullFrameUrl)) {
            return;
        }
        Uri uri = Uri.parse(fullFrameUrl);
        JSONObject eventItem = new JSONObject();
        eventItem.put("eventType", "play_event");
        eventItem.put("eventCode", "svideo_videodetail_play");

        Map<String, String> eventBody = new HashMap<>();
        try {
            eventBody.put("offerId", uri.getQueryParameter("offerId"));
            eventBody.put("feedId", uri.getQueryParameter("feedId"));
            eventBody.put("sellerId", uri.getQueryParameter("sellerId"));
            eventBody.put("fromSource", uri.getQueryParameter("fromSource"));
            // Time of the report in milliseconds on the device clock.
            eventBody.put("timeStamp", String.valueOf(System.currentTimeMillis()));
            eventItem.put("eventBody", eventBody);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MtopApi api = LiveRoomApiConst.apiDefine("mtop.taobao.widgetService.getJsonComponent", false, false);
        api.put("cid", "cbuSvideoEventReport:cbuSvideoEventReport");
        api.put("methodName", "execute");

        Map<String, Object> params = new HashMap<>();
        List<JSONObject> eventArray = new ArrayList<>();
        eventArray.add(eventItem);
        // The event list is sent as one JSON string, not as a nested object.
        params.put("eventArray", JSON.toJSONString(eventArray));

        api.put("params", params);

        NetService netService = ServiceManager.get(NetService.class);
        // Fire and forget: both callbacks are empty, so failures and responses are ignored.
        netService.asynConnect(new NetRequest(api, RealTimeReportResponse.class), new NetDataListener() {
            @Override
            public void onProgress(String configId, int position, int bufferPosition) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
            }
        });

    }

    /**
     * Rewinding before pausing means the next onShow resumes from the start of the video.
     */
    public void onDismiss() {
        // pause video and stop
        mIsShow = false;
        if (mDWInstance != null) {
            mDWInstance.seekTo(0);
            mDWInstance.pauseVideo();
        }
    }

    @Override
    public void onPageEnter() {
        if (isAttachedToWindow) {
            onShow();
        }
    }

    @Override
    public void onPageLeave() {
        onDismiss();
    }

    @Override
    public void onDestroy() {
        // The end type is only tagged for a holder still attached to the window, that is, the page
        // the user leaves by going back.
        if (isAttachedToWindow && mDWInstance != null) {
            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put("endtype", "back");
            mDWInstance.addUtParams(map2);
        }
        destroy();
    }

    public void destroy() {
        if (mDWInstance != null) {
            // The player view is detached from its parent before the instance is destroyed so no
            // destroyed view stays in the layout.
            if (mDWInstance.getView() != null && mDWInstance.getView().getParent() != null) {
                ((ViewGroup) mDWInstance.getView().getParent()).removeView(mDWInstance.getView());
            }
            mDWInstance.destroy();
            // Clearing the field makes later toggle, state and show calls return early or skip the
            // player.
            mDWInstance = null;
        }

        if (mHandler != null) {
            // Drops a pending hide so the Handler does not touch views after teardown.
            mHandler.removeMessages(HIDE_CONTROLLER_MSG);
        }

        if (mCyberFrame != null) {
            mCyberFrame.onDestroy();
        }
        if (popFrame != null) {
            popFrame.onDestroy();
        }
    }

    /********************
     * Player Controls
     ********************/
    private TextView mTvCurrentTime;
    private TextView mTvTotalTime;
    private ViewGroup mSeekBarLayout;
    private ImageButton mPlayPauseButton;
    private View mBottomLayout;
    private ImageView mBottomControlBtn;

    private void initView(View parent) {
        mSeekBar = (SeekBar) findViewById(R.id.tick_seek_bar);
        mTvTotalTime = (TextView) findViewById(R.id.total_time);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mTvCurrentTime = (TextView) findViewById(R.id.current_time);
        mSeekBarLayout = (ViewGroup) findViewById(R.id.seek_bar_layout);
        // Looked up inside the seek-bar layout, so that layout must contain the icon.
        mBottomControlBtn = (ImageView) mSeekBarLayout.findViewById(R.id.progress_control_icon);
        mBottomControlBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onToggleButtonClick();
            }
        });
        mPopCanvas = (CanvasLayout) findViewById(R.id.pop_canvas);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsSeekBarStartTracking = false;
                if (mDWInstance != null && seekBar != null) {
                    // Seeks to the progress the user dropped the thumb at, then resumes in case
                    // the video was paused.
                    mDWInstance.seekTo(seekBar.getProgress());
                    mDWInstance.playVideo();
                }
                willDismissControllers();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsSeekBarStartTracking = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Follows the thumb while dragging, since progress callbacks leave the labels
                // alone during a drag.
                mTvCurrentTime.setText(getTimeStrFromPosition(progress));
            }
        });
        // Controls start hidden; the first single tap reveals them.
        mSeekBarLayout.setVisibility(View.GONE);
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // All touches on the page go to the gesture detector, which turns a confirmed
                // single tap into onLayoutSingleClick.
                return detector.onTouchEvent(event);
            }
        });
    }


    private GestureDetector detector;

    // 单击视频播放区域
    private void onLayoutSingleClick() {
        // Live items open their live URL instead of toggling controls.
        if ((mData != null) && mData.isLive == 1 && !TextUtils.isEmpty(mData.liveUrl)) {
            final Uri uri = Uri.parse(mData.liveUrl);
            Navn.from().to(uri);
        } else if (mBottomLayout.getVisibility() == View.VISIBLE) {
            onShowPlayerControllers();
            if (mCyberFrame != null) {
                mCyberFrame.setGone();
            }
        } else {
            onHidePlayerControllers();
            if (mCyberFrame != null) {
                mCyberFrame.setVisible();
            }
        }
    }

    private void onShowPlayerControllers() {
        // Swaps the bottom info layout for the seek-bar layout and arms the auto-hide timer.
        mBottomLayout.setVisibility(View.GONE);
        mSeekBarLayout.setVisibility(View.VISIBLE);
        willDismissControllers();
    }

    private void onHidePlayerControllers() {
        // Reverse swap; the pending hide is cancelled because the controls are already gone.
        mSeekBarLayout.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.VISIBLE);
        if (mHandler != null) {
            mHandler.removeMessages(HIDE_CONTROLLER_MSG);
        }
    }

    /**
     * With saveInstance false a new player is built for the item; with true the existing player is
     * kept and only its tracking parameters are refreshed for the current position. The overlay
     * frame and pop frame are each rebuilt only when their URL is present, destroying the previous
     * one first.
     */
    public void updateData(VideoDetailInfo data, boolean saveInstance) {
        if (data == null) {
            return;
        }
        super.setData(data);
        if (!saveInstance) {
            initPlayer(data);
        } else {
            if (mDWInstance != null) {
                mDWInstance.addUtParams(getPlayerUT());
            }
        }
        if (!TextUtils.isEmpty(data.ctFrameUrl)) {
            if (mCyberFrame != null) {
                mCyberFrame.onDestroy();
            }
            mCyberFrame = new CyberFrame(mContext, data.ctFrameUrl, data.coverImg);
            mCyberFrame.onCreateView((ViewGroup) findViewById(R.id.ct_layer_frame));
        }
        String popFrameUrl = data.marketingURL;
        if (!TextUtils.isEmpty(popFrameUrl)) {
            if (popFrame != null) {
                popFrame.onDestroy();
            }
            popFrame = new PopFrame(mContext, false, true);
            popFrame.setScene(4);
            popFrame.setFeedId(data.feedId);
            popFrame.onCreateView(mPopCanvas);
            // Records the server time as the entry time for the pop frame.
            PopFrame.setEnterTime(TimeStampManager.getServerTime());

            StyleData styleData = new StyleData();
            styleData.url = popFrameUrl;
            styleData.renderType = "h5";
            styleData.frame = "fullScreen";
            // 表示浮层出现的顺序，值越大越靠上
            styleData.level = 0;

            styleData.showType = "Add";
            styleData.tagName = "12345";

            styleData.setScene(4);
            styleData.setFeedId(data.feedId);
            popFrame.createBaseFrame(styleData);
        }
    }

    @Override
    public void setData(VideoDetailInfo data) {
        updateData(data, false);
    }

    /**
     * Creates and attaches the player for the item, sized from its width and height, and starts it
     * so it can prepare before the page is shown.
     */
    private void initPlayer(VideoDetailInfo data) {
        IVideoCommentSizeObject iVideoSizeObject = new IVideoCommentSizeObject(data.width, data.height);
        // A zero dimension falls back to a 720 by 1280 portrait source; for example width 0 with
        // height 960 still uses 720 by 1280.
        if (data.width == 0 || data.height == 0) {
            iVideoSizeObject = new IVideoCommentSizeObject(720, 1280);
        }
        // The display size is read from showWidth and showHeight after resizeVideo.
        VideoUtils.resizeVideo(iVideoSizeObject);
        TBHighPerformanceDWInstance.TBBuilder builder = new TBHighPerformanceDWInstance.TBBuilder((Activity) mContext);
        // A video id is preferred; an empty id or the literal text "null" falls back to playing
        // the direct URL.
        if (!TextUtils.isEmpty(mData.videoId) && !"null".equals(mData.videoId)) {
            builder.setVideoId(mData.videoId);
        } else {
            builder.setVideoSource("1688ShortVideo");
            builder.setVideoUrl(mData.videoUrl);
        }
        builder.setWidth(iVideoSizeObject.showWidth);
        builder.setHeight(iVideoSizeObject.showHeight);
        builder.setVideoLoop(true);
        // Items flagged scaleAspectFill are cropped to fill the view; others fit inside it.
        builder.setVideoAspectRatio(data.scaleAspectFill ? DWAspectRatio.DW_CENTER_CROP : DWAspectRatio.DW_FIT_CENTER);
        // Built as a picture instance so the cover poster can be set, then switched to a video
        // instance below before starting.
        builder.setDWInstanceType(DWInstanceType.PIC);
        builder.setUTParams(getPlayerUT());

        mDWInstance = builder.create();

        // The poster is scaled to the display size computed above.
        mDWInstance.setPicImageView(initPoster(data.coverImg, iVideoSizeObject.showWidth,
                iVideoSizeObject.showHeight));
        mDWInstance.setVideoLifecycleListener(new VideoLifeListener());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iVideoSizeObject.showWidth, iVideoSizeObject.showHeight);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((ViewGroup) itemView).addView(mDWInstance.getView(), 1, lp);

        ImageView shadowView = new ImageView(mContext);
        shadowView.setBackgroundResource(R.drawable.short_video_bottom);
        FrameLayout.LayoutParams shadowFL = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        shadowFL.gravity = Gravity.BOTTOM;
        // Bottom shadow overlay placed over the lower edge of the player view.
        mDWInstance.getView().addView(shadowView, shadowFL);

        // Cleared before start so onVideoPrepared pauses this player until onShow marks the page
        // shown.
        mIsShow = false;
        mDWInstance.setInstanceType(DWInstanceType.VIDEO);
        mDWInstance.start();
    }

    /**
     * Tracking parameters: spm-cnt comes from the adapter position, and expo_data is added only
     * when the item has track info.
     */
    private HashMap<String, String> getPlayerUT() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("spm-cnt", TrackUtils.getSpmd(getAdapterPosition()));
        if (getData().trackInfo != null) {
            map.put("expo_data", getData().trackInfo.expoData);
        }
        return map;
    }

    /**
     * Adds a centred play button over the player view; tapping it toggles playback like the bottom
     * icon.
     */
    private void initPlayPauseButton() {
        mPlayPauseButton = new ImageButton(mContext);
        mPlayPauseButton.setBackgroundResource(R.drawable.ict_fullscreen_play);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.CENTER;
        mDWInstance.getView().addView(mPlayPauseButton, fl);
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggleButtonClick();
            }
        });
    }

    private void onToggleButtonClick() {
        if (mDWInstance == null) {
            return;
        }
        // 1: playing, 2: paused
        if (mDWInstance.getVideoState() == 1) {
            mDWInstance.pauseVideo();
            // The button is built lazily on first pause, and again when it belongs to an earlier
            // player view, for example after initPlayer created a new instance.
            if (mPlayPauseButton == null || mPlayPauseButton.getParent() != mDWInstance.getView()) {
                initPlayPauseButton();
            }
            mPlayPauseButton.setVisibility(View.VISIBLE);
        } else {
            if (mDWInstance.getVideoState() == 2) {
                mDWInstance.playVideo();
            } else {
                mDWInstance.start();
            }
            // May still be null if the video was never paused by a tap.
            if (mPlayPauseButton != null) {
                mPlayPauseButton.setVisibility(View.GONE);
            }
        }
        // 触发了Play/Pause事件，重新设定定时关闭控制条定时器
        willDismissControllers();
    }

    /**
     * Shows the stop icon while playing and the play icon in every other state, so the icon names
     * the action a tap will take.
     */
    private void updatePlayerState() {
        if (mDWInstance == null) {
            return;
        }
        // 1: playing
        if (mDWInstance.getVideoState() == 1) {
            if (mBottomControlBtn != null) {
                mBottomControlBtn.setImageResource(R.drawable.short_video_progress_stop_icon);
            }
        } else {
            if (mBottomControlBtn != null) {
                mBottomControlBtn.setImageResource(R.drawable.short_video_progress_play_icon);
            }
        }
    }

    private TUrlImageView mImageView;
    /**
     * One image view is reused for every player this holder builds; only its URL changes, chosen
     * by the image strategy for the given display size.
     */
    private ImageView initPoster(String coverUrl, int width, int height) {
        if (mImageView == null) {
            mImageView = new TUrlImageView(mContext);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String curUrl = ImageStrategyDecider.decideUrl(coverUrl, width, height, null);
        mImageView.setImageUrl(curUrl);
        return mImageView;
    }

    private class VideoLifeListener extends VideoLifeListenerWrapper {

        @Override
        public void onVideoStart() {
            updatePlayerState();
            // The first page hides the cover view once video starts; later pages report how long
            // the first frame took since onShow.
            if (getAdapterPosition() == 0) {
                mController.onHideCoverView();
            } else {
                long cost = System.currentTimeMillis() - playTimeAfterScroll;
                Log.d("ShortVideoPerf", "firstFrame after scroll cost " + cost);
                PerformanceTrack.trackScrollPlayTime(cost);
            }
        }

        @Override
        public void onVideoPrepared(Object object) {
            // Pauses a player that became ready while its page is not shown, so preloaded videos
            // wait for onShow.
            if (!mIsShow && mDWInstance != null) {
                mDWInstance.pauseVideo();
            }
        }

        @Override
        public void onVideoPause(boolean isClick) {
            updatePlayerState();
        }

        @Override
        public void onVideoPlay() {
            updatePlayerState();
        }

        @Override
        public void onVideoProgressChanged(int currentPosition, int cachePosition,
                                           int totalDuration) {
            if (mProgressBar != null) {
                // The thin progress bar always follows playback, even while the seek bar is being
                // dragged.
                mProgressBar.setProgress(currentPosition);
                mProgressBar.setMax(totalDuration);
            }
            if (!mIsSeekBarStartTracking) { // seekbar正在手动调整时，不需要进度更新时间
                if (mSeekBar != null) {
                    mSeekBar.setMax(totalDuration);
                    mSeekBar.setProgress(currentPosition);
                }
                if (mTvCurrentTime != null) {
                    mTvCurrentTime.setText(getTimeStrFromPosition(currentPosition));
                    mTvTotalTime.setText(getTimeStrFromPosition(totalDuration));
                }
            }
        }


    }

    /**
     * Turns a millisecond position into minutes and seconds; for example 125400 gives 125 seconds,
     * 2 minutes and 5 seconds, shown as "02:05". Minutes do not wrap into hours, so 3725000 shows
     * as "62:05".
     */
    private String getTimeStrFromPosition(int pos) {
        int second = pos / 1000;
        int mminute = second / 60;
        int smiao = second % 60;
        String finalTimeStr = formatTimeStr(mminute) + ":" + formatTimeStr(smiao);

        return finalTimeStr;
    }

    /**
     * Pads values below 10 with a leading zero so both fields have at least two digits.
     */
    private String formatTimeStr(int time) {
        String timeStr;
        if (time < 10) {
            timeStr = "0" + time;
        } else {
            timeStr = time + "";
        }

        return timeStr;
    }
}
