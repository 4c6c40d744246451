/*
 * Shows a looping, muted-by-default video inside a FrameLayout that stacks the player, a white
 * placeholder, a cover image and a play/mute control layer. Playback starts only while the view is
 * attached, its page is visible and it is shown in full along the scroll axis; otherwise the cover
 * is shown and sound is forced off. The source is picked in playVideo: a cached path looked up by
 * videoId, the URL streamed directly, or a downloaded local copy of an .mp4. Player callbacks swap
 * cover and video and send start, stop and first-frame tracking events, while page lifecycle
 * callbacks from LifecycleDetector drive play and pause. Mute state can be shared with other views
 * through extras on the host Activity's Intent.
 */
package com.alibaba.wireless.video.widgetnode;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.lifecycle.LifecycleDetector;
import com.alibaba.wireless.video.lifecycle.LifecycleListener;
import com.alibaba.wireless.video.performance.VideoViewManager;
import com.alibaba.wireless.video.player.downloader.VideoDownloader;
import com.alibaba.wireless.video.util.NetWorkUtil;
import com.ta.utdid2.device.UTDevice;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements OnClickListener for the play and mute icons and LifecycleListener so page enter,
 * leave and destroy events reach this view.
 */
public class HVideoView extends FrameLayout implements View.OnClickListener, LifecycleListener {
    public static final int DYNAMIC_H_VIDEO_VIEW_ID = 1002;

    private final String TAG = "HVideoView";

    /**
     * Intent extra key; when true on the host Activity's Intent, the mute state is read from and
     * written to that Intent instead of only this view's flag.
     */
    public static final String VOLUME_CONTROL_BY_ACTIVITY = "VOLUME_CONTROL_BY_ACTIVITY";
    /**
     * Intent extra key holding the shared muted flag; readers default to muted when it is absent.
     */
    public static final String ACTIVITY_VOLUME_MUTEDD = "ACTIVITY_VOLUME_MUTEDD";
    private ViewGroup playControlFrame;
    private AlibabaImageView coverImageView;
    private TaoLiveVideoView videoView;
    private AlibabaImageView playImage;
    private AlibabaImageView muteImage;
    private String videoUrl;
    private String videoId;
    /**
     * Gates every change to the mute icon's visibility; it stays false unless set, so the icon is
     * never shown by default.
     */
    private boolean muteIconVisible;
    /**
     * Time of the last play attempt; used for first-frame cost. Zero before any attempt and -1
     * when startVideo finds the player already running, and both skip the cost report.
     */
    private long playTimeStamp;
    private boolean isAttachedToWindow;
    /**
     * Set by the page lifecycle callbacks; playback is refused while false.
     */
    private boolean isPageVisible = true;
    /**
     * Chooses which axis isCover compares: height for "vertical", width for anything else.
     */
    private String scrollOrientation = "vertical";
    /**
     * When false, the next playVideo releases the player and shows the cover instead of playing.
     */
    private boolean mCanPlay =true;
    private boolean autoPlayIn4G = true; //4G网络是否播放视频
    /**
     * Mirrors the player's mute state; setMuted keeps the two in step.
     */
    private boolean mMuted = true;

    /**
     * Device id used as the prefix of each play_sid sent with tracking events.
     */
    private String mUttId = UTDevice.getUtdid(AppUtil.getApplication());
    /**
     * Set when the player reports a start; the stop event's duration_time is measured from it.
     */
    private long mStartTime = 0;

    private Map<String, Object> data = null;
    private Map<String, Object> trackInfo = null;


    private ImageView ivVideoVideoFakeBackground;

    public HVideoView(Context context) {
        super(context);
        init(context);
    }

    public HVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public HVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    /**
     * The maps are kept as given and read later by the tracking methods. Only autoPlayIn4G is
     * applied now, and only when it is a Boolean; otherwise the previous value stays.
     */
    public void setData(Map<String,Object> data, Map<String, Object> trackInfo) {
        this.data = data;
        this.trackInfo = trackInfo;

        if(null == data){
            return;
        }
        if(data.get("autoPlayIn4G") instanceof Boolean) {
            autoPlayIn4G = (boolean) data.get("autoPlayIn4G");
        }
    }

    public void canPlay(boolean canPlay) {
        mCanPlay = canPlay;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
    }

    /**
     * Pausing here stops a video whose view leaves the window and brings the cover back.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
        pauseVideo();
    }

    /**
     * Builds the layered children and wires player listeners and lifecycle observation; every
     * constructor calls it.
     */
    private void init(final Context context) {
        videoView = new TaoLiveVideoView(getContext());
        coverImageView = new AlibabaImageView(getContext());
        ivVideoVideoFakeBackground = new ImageView(getContext());
        coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivVideoVideoFakeBackground.setImageResource(android.R.color.white);

        // Inflated without a parent; the layout params are given when it is added below.
        playControlFrame = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.h_video_play_control_layout, null);
        playImage = (AlibabaImageView)playControlFrame.findViewById(R.id.play_image);
        playImage.setOnClickListener(this);
        muteImage = playControlFrame.findViewById(R.id.mute_image);
        muteImage.setOnClickListener(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The indexes set the stacking order: video at the bottom, then the white placeholder,
        // cover, and controls on top. Hiding the placeholder and cover reveals the video.
        addView(videoView, 0, layoutParams);
        addView(ivVideoVideoFakeBackground, 1, layoutParams);
        addView(coverImageView, 2, layoutParams);
        addView(playControlFrame, 3, layoutParams);
        // 默认静音
        videoView.setMuted(true);

        TaoLiveVideoViewConfig config = new TaoLiveVideoViewConfig("HomePage");
        config.mScenarioType = 2;
        config.mRenderType = 2;
        config.mScaleType = 0;
        videoView.initConfig(config);

        videoView.setLooping(true);
        // On a player error the view falls back to the cover and pauses, which also forces sound
        // off.
        videoView.registerOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                showCoverImageView();
                pauseVideo();
                return false;
            }
        });
        videoView.registerOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, long what, long arg1, long arg2, Object extra) {
                int whatInt = (int)what;
                // first video frame rendered
                if (whatInt == 3) {
                    hideCoverImageView();
                    // Skips the cost report when no play attempt was timed or the player was
                    // already running (-1).
                    if (playTimeStamp > 0) {
                        long cost = System.currentTimeMillis() - playTimeStamp;
                        Log.i(TAG, "first frame cost: " + cost);
                        trackPlayTime(cost);
                    }

                }
                return true;
            }
        });

        videoView.registerOnStartListener(new TaoLiveVideoView.OnStartListener(){
            @Override
            public void onStart(IMediaPlayer mp) {
                mStartTime = System.currentTimeMillis();
                trackPlayVideo();
            }
        });

        videoView.registerOnPauseListener(new TaoLiveVideoView.OnPauseListener(){
            @Override
            public void onPause(IMediaPlayer mp) {
                trackStopVideo();
            }
        });

        // Prefers the fragment from the page context so callbacks follow that fragment; otherwise
        // uses the Activity if it is a FragmentActivity. For any other context no lifecycle
        // callbacks are registered.
        Fragment fragment = getFragment(context);
        if (fragment != null) {
            LifecycleDetector.getInstance().observer(fragment, this);
        } else {
            Activity activity = getActivityContext(context);
            if (activity instanceof FragmentActivity) {
                LifecycleDetector.getInstance().observer((FragmentActivity)activity, this);
            }
        }
    }
    /**
     * A tap on the play icon pauses a running video or starts one without the network check or
     * hard cover mode, and then unmutes it.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.play_image) {
            if (videoView.isPlaying()) {
                pauseVideo();
                playImage.setVisibility(View.VISIBLE);
            } else {
                playVideo(false, false);
                setMuted(false);
            }
        } else if (v.getId() == R.id.mute_image) {
            // Flips the mute flag, copies it to the Activity Intent when that is the shared owner,
            // then updates the icon.
            setMuted(!mMuted);
            if (isVolumeControlByActivity()) {
                setActivityVolume(mMuted);
            }
            showMuteImage(mMuted);
        }
    }

    private void setMuted(boolean isMuted) {
        mMuted = isMuted;
        videoView.setMuted(mMuted);
    }

    public void setMuteIconVisible(boolean muteIconVisible) {
        this.muteIconVisible = muteIconVisible;
    }

    /**
     * A non-empty icon URL turns off auto-play on cellular, so playVideo() then plays only on
     * Wi-Fi while a tap still plays. A later setData with autoPlayIn4G can turn it back on.
     */
    public void setPlayIcon(String playIconUrl) {
        if (playImage != null) {
            if (!TextUtils.isEmpty(playIconUrl)) {
                autoPlayIn4G = false;
                playImage.setVisibility(View.VISIBLE);
                playImage.setImageUrl(playIconUrl);
            } else {
                playImage.setVisibility(View.GONE);
            }
        }
    }

    public void setCoverImage(String url) {
        showCoverImageView();
        coverImageView.setImageUrl(url);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl(){
        return this.videoUrl;
    }

    /**
     * Asks the manager for the video path early with no callback; playVideo later asks again with
     * one.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
        VideoViewManager.getInstance().fetchVideoPath(videoId, null);
    }

    public void release() {
        videoView.release();
    }

    /**
     * The mute icon is hidden with the cover because it belongs to a playing video.
     */
    public void showCoverImageView() {
        if (ivVideoVideoFakeBackground != null) {
            ivVideoVideoFakeBackground.setVisibility(View.VISIBLE);
        }

        if (coverImageView != null) {
            coverImageView.setVisibility(View.VISIBLE);
        }

        if (muteIconVisible) {
            muteImage.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the first rendered frame. The mute icon shows the Activity's shared state when the
     * Activity owns volume, otherwise this view's flag.
     */
    private void hideCoverImageView() {
        if (ivVideoVideoFakeBackground != null) {
            ivVideoVideoFakeBackground.setVisibility(View.GONE);
        }
        if (coverImageView != null) {
            coverImageView.setVisibility(View.GONE);
        }
        playImage.setVisibility(View.GONE);
        boolean isActivityVolumeMuted = isVolumeControlByActivity() ? isActivityVolumeMuted() : mMuted;
        showMuteImage(isActivityVolumeMuted);
    }

    private void showMuteImage(boolean isActivityVolumeMuted) {
        if (muteIconVisible) {
            muteImage.setVisibility(View.VISIBLE);
            if (isActivityVolumeMuted) {
                muteImage.setImageResource(R.drawable.h_video_voice_mute);
            } else {
                muteImage.setImageResource(R.drawable.h_video_voice_release);
            }
        }
    }

    /**
     * The value is passed unchanged to the player's setAspectRatio.
     */
    public void setScaleType(int scaleType) {
        videoView.setAspectRatio(scaleType);
    }

    public void playVideo() {
        playVideo(true, false);
    }

    /**
     * Hard mode treats a failed getGlobalVisibleRect, i.e. no part on screen, as covered.
     */
    public void playVideoWhileScollStop() {
        playVideo(true, true);
    }

    /**
     * Gates run in order: playable URL, attach/visibility/cover check, then the Wi-Fi check; only
     * after all pass is a source chosen and started.
     */
    private void playVideo(boolean checkNetwork, final boolean coverCheckHardMode) {
        if(!mCanPlay || TextUtils.isEmpty(videoUrl)) {
            showCoverImageView();
            // Releasing and clearing the tag resets the player, so a stale video is not left
            // playing.
            videoView.release();
            videoView.setTag("");
            return;
        }

        // When the view cannot play, it is paused and muted, and the play icon is shown only if an
        // icon URL was loaded.
        if (!checkPlayCondition(coverCheckHardMode)) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            setMuted(true);
            if (!TextUtils.isEmpty(playImage.getImageUrl())) {
                playImage.setVisibility(View.VISIBLE);
            }
            if (muteIconVisible) {
                muteImage.setVisibility(View.GONE);
            }
            return;
        }

        // Auto-play paths pass checkNetwork; with autoPlayIn4G off they stop here unless Wi-Fi is
        // active.
        if (true == checkNetwork && !autoPlayIn4G) {
            if(!NetWorkUtil.isWiFiActive(getContext())) {
                return;
            }
        }
        playTimeStamp = System.currentTimeMillis();

        // Example: with a videoId the manager's local path is used, or the URL if the lookup
        // fails; a URL ending in ".m3u8" is streamed as is; one ending in ".mp4" is downloaded
        // first and played from the local file.
        if(!TextUtils.isEmpty(videoId)) {
            VideoViewManager.getInstance().fetchVideoPath(videoId, new VideoViewManager.Callback() {
                @Override
                public void onSuccess(String localPath) {
                    startVideo(localPath);
                }

                @Override
                public void onFail() {
                    startVideo(videoUrl);
                }
            });
        } else if(!videoUrl.endsWith(".mp4")) {
            startVideo(videoUrl);
        } else {
            VideoDownloader.download(videoUrl, TAG, new VideoDownloader.DownloadListener() {
                @Override
                public void onDownloadComplete(String url, final String localPath) {
                    // Posted through Handler_ so the start runs there, and the play condition is
                    // checked again because the view may have left the page or window during the
                    // download.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(localPath) && checkPlayCondition(coverCheckHardMode)) {
                                startVideo(localPath);
                            }
                        }
                    });
                }

                @Override
                public void onDownloadError(String url, String error) {

                }
            });
        }
    }

    /**
     * A running player is left alone and playTimeStamp set to -1 so no first-frame cost is
     * reported. Otherwise the old source is released before the new path is set, and the
     * Activity's shared mute state is applied after start.
     */
    private void startVideo(String localPath) {
        if (!videoView.isPlaying()) {
            videoView.release();
            videoView.setTag(localPath);
            videoView.setVideoPath(localPath);
            videoView.start();
            if (isVolumeControlByActivity()) {
                setMuted(isActivityVolumeMuted());
            }
        } else {
            playTimeStamp = -1;
        }
    }

    /**
     * True only when attached, the page is visible and isCover reports no clipping.
     */
    private boolean checkPlayCondition(boolean coverCheckHardMode) {
        return isAttachedToWindow && isPageVisible && !isCover(coverCheckHardMode);
    }

    /**
     * Muting on every pause means a resumed video starts silent unless the user taps play again.
     */
    public void pauseVideo() {
        showCoverImageView();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        setMuted(true);
        if (!TextUtils.isEmpty(playImage.getImageUrl())) {
            playImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stop event: duration_time and the event value are now minus mStartTime. The video_duration
     * from data is replaced by the player's own duration. Any exception, such as a non-String
     * value in data, is caught and the event is dropped.
     */
    public void trackStopVideo() {
        try {

            Map<String, String> args = new HashMap<String, String>();
            String userId = LoginStorage.getInstance().getUserId();
            args.put("userId", userId);

            if(null != data){
                args.put("feedId", (String)data.get("feedId"));
                args.put("videoType", (String)data.get("videoType"));
                args.put("video_duration", (String)data.get("videoDuration"));
            }

            if (trackInfo != null) {
                args.put("expoData", String.valueOf(trackInfo.get("expoData")));
                args.put("spm-cnt", String.valueOf(trackInfo.get("spmd")));
                args.put("scm", String.valueOf(trackInfo.get("scm")));
            }

            // A new id is built on each call, so start and stop events carry different play_sid
            // values.
            args.put("play_sid", mUttId + System.currentTimeMillis());

            long mPlayerEnd = System.currentTimeMillis();
            args.put("duration_time", String.valueOf(mPlayerEnd - mStartTime));
            args.put("video_duration", String.valueOf(this.videoView.getDuration()));
            args.put("play_type", "end");

            long duration = mPlayerEnd - mStartTime;

            DataTrack.getInstance().customEvent("multiInstanceVideoPlayer", 12003, "", "", String.valueOf(duration), args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start event with feed and exposure fields; it has no duration.
     */
    public void trackPlayVideo() {
        try {

            Map<String, String> args = new HashMap<String, String>();

            if (data != null) {
                args.put("feedId", (String)data.get("feedId"));
                args.put("videoType", (String)data.get("videoType"));
            }

            if (trackInfo != null) {
                args.put("expoData", String.valueOf(trackInfo.get("expoData")));
                args.put("spm-cnt", String.valueOf(trackInfo.get("spmd")));
                args.put("scm", String.valueOf(trackInfo.get("scm")));
            }

            String userId = LoginStorage.getInstance().getUserId();
            args.put("userId", userId);

            args.put("play_sid", mUttId + System.currentTimeMillis());

            DataTrack.getInstance().customEvent("multiInstanceVideoPlayer", 12002, "", "", "", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only first-frame costs under 5000 ms are sent: a cost of 1200 is reported, 6000 is dropped.
     */
    private void trackPlayTime(long duration) {
        try {

            Map<String, String> track = new HashMap<String, String>();

            if (data != null) {
                track.put("feedId", (String)data.get("feedId"));
                track.put("videoId", (String)data.get("videoId"));
                track.put("videoType", (String)data.get("videoType"));
            }

            if (trackInfo != null) {
                track.put("expoData", String.valueOf(trackInfo.get("expoData")));
                track.put("spm-cnt", String.valueOf(trackInfo.get("spmd")));
                track.put("scm", String.valueOf(trackInfo.get("scm")));
            }

            if (duration < 5 * 1000) {
                DataTrack.getInstance().customEvent("", "feedsScrollPlayTime", "", "" + duration, track);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the on-screen part is smaller than the measured size on the scroll axis.
     * Example: measured height 600 with 400 visible gives 400 < 600, so the view counts as covered
     * and will not play.
     */
    private boolean isCover(boolean coverCheckHardMode) {
        boolean visible;
        Rect visibleRect = new Rect();
        boolean bCheckSuc = getGlobalVisibleRect(visibleRect);
        if (coverCheckHardMode && !bCheckSuc) {
            return true;
        }

        // 浮层是否遮挡当前View
        if ("vertical".equals(scrollOrientation)) {
            visible = visibleRect.height() < getMeasuredHeight();
        } else {
            visible = visibleRect.width() < getMeasuredWidth();
        }
        return visible;
    }


    /**
     * Any missing Activity, Intent or exception yields false, so this view's own flag rules.
     */
    private boolean isVolumeControlByActivity() {
        try {
            Activity activity = getActivityContext(getContext());
            if (activity != null && activity.getIntent() != null) {
                return activity.getIntent().getBooleanExtra(VOLUME_CONTROL_BY_ACTIVITY, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Defaults to muted when the Activity, Intent or extra is missing.
     */
    private boolean isActivityVolumeMuted() {
        try {
            Activity activity = getActivityContext(getContext());
            if (activity != null && activity.getIntent() != null) {
                return activity.getIntent().getBooleanExtra(ACTIVITY_VOLUME_MUTEDD, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Writes the flag into the Intent so other views in the same Activity pick it up on their next
     * start or first frame.
     */
    private void setActivityVolume(boolean isMuted) {
        try {
            Activity activity = getActivityContext(getContext());
            if (activity != null && activity.getIntent() != null) {
                activity.getIntent().putExtra(ACTIVITY_VOLUME_MUTEDD, isMuted);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The PageContext check comes second, so a context that is both kinds is treated as a
     * PageContext. Returns null when the weak reference is empty or cleared.
     */
    private Fragment getFragment(Context context) {
        PageContext pageContext = null;
        if (context instanceof ComponentContext) {
            pageContext = ((ComponentContext)context).getPageContext();
        }
        if (context instanceof PageContext) {
            pageContext = (PageContext)context;
        }
        if (pageContext != null) {
            WeakReference<Fragment> fragmentReference = pageContext.getFragmentWeakRef();
            if (fragmentReference != null && fragmentReference.get() != null) {
                return fragmentReference.get();
            }
        }
        return null;
    }

    /**
     * Resolves an Activity from the context itself or from a PageContext's base context; null
     * makes the volume helpers use their defaults.
     */
    private Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ComponentContext) {
            PageContext pageContext = ((ComponentContext)context).getPageContext();
            if (pageContext != null && pageContext.getBaseContext() instanceof Activity) {
                return (Activity) pageContext.getBaseContext();
            }
        }
        if (context instanceof PageContext) {
            Context activityContext = ((PageContext) context).getBaseContext();
            if (activityContext instanceof Activity) {
                return (Activity)activityContext;
            }
        }
        return null;
    }
    /**
     * The flag must be set before playVideo, because checkPlayCondition reads it; this path keeps
     * the Wi-Fi check.
     */
    @Override
    public void onPageEnter() {
        isPageVisible = true;
        playVideo();
    }

    /**
     * Cleared before pausing so any later auto-play attempt is refused until the page returns.
     */
    @Override
    public void onPageLeave() {
        isPageVisible = false;
        pauseVideo();
    }

    /**
     * Frees the player when the observed page is destroyed.
     */
    @Override
    public void onDestroy() {
        release();
    }

}
