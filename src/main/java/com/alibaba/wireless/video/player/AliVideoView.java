/*
 * Wraps a TaoLiveVideoView as an AbsVideoView, forwarding player events to the status listener and
 * sending playback analytics through DataTrack. The constructor registers every player listener,
 * builds the controller and then loads the path. Autoplay starts once, when a surface is first
 * created with autoplay on. Play time is summed from controller progress ticks against
 * mLatestTime. Play events (12002) and end events (12003) share a session id fixed at
 * construction, and the mVideoStarted and mHasCommitVideoComplete flags keep repeated callbacks
 * from sending duplicate play or counted end events.
 */
package com.alibaba.wireless.video.player;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.ta.utdid2.device.UTDevice;
import com.taobao.avplayer.utils.DWStringUtils;
import com.taobao.taobaoavsdk.widget.extra.PlayerController;
import com.taobao.taobaoavsdk.widget.media.IRenderView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AliVideoView extends AbsVideoView {
    private static final String TAG = "AliVideoView";
    protected boolean mIsLive;
    protected TaoLiveVideoViewConfig mConfig;
    protected Context mContext;
    protected String videoUrl;
    protected TaoLiveVideoView mVideoView;
    protected PlayerController mController;
    protected boolean mAutoPlay;
    /**
     * Cleared only when autoplay actually starts, so a surface created while autoplay is off
     * leaves the next surface free to start playback.
     */
    protected boolean mFirstLoad = true;
    protected boolean mMuted = false;
    /**
     * Set after a play event is sent and cleared on completion or surface loss, so repeated
     * onStart callbacks in between send no further play events.
     */
    private boolean mVideoStarted;
    /**
     * True once a counted end event is sent; further counted ends are dropped until onStart or
     * completion clears it.
     */
    private boolean mHasCommitVideoComplete;
    /**
     * Number of completions; events report only whether it is zero or not, as complete 0 or 1.
     */
    private int mPlayCompleteCount;
    /**
     * Number of counted end events, reported as play_times; it is never reset.
     */
    private int mPlaytimes;
    /**
     * Milliseconds played since the last counted end event; reset after each one.
     */
    private int mDurationTime;
    /**
     * Wall-clock time of the last progress, start, prepare or completion mark; zero means the next
     * progress tick only sets a mark and adds nothing.
     */
    private long mLatestTime;
    /**
     * Total milliseconds played over the view's life, sent as playTime; it is never reset.
     */
    private long mRealPlayTime;
    private String mPlaySessionId;
    protected boolean hasFullBtn;
    private Map<String, String> utParams;

    public AliVideoView(Context context, String videoPath) {
        this(context, videoPath, false, true);
    }

    public AliVideoView(Context context, String videoPath, boolean isLive, boolean hasFullBtn) {
        mContext = context;
        videoUrl = videoPath;
        mIsLive = isLive;
        this.hasFullBtn = hasFullBtn;
        mVideoView = new TaoLiveVideoView(context);
        // initConfig calls into mVideoView, so it must run after the view is created.
        initConfig();
        mVideoView.setSurfaceListener(new TaoLiveVideoView.SurfaceListener() {
            @Override
            public void onSurfaceCreated() {
                if (mAutoPlay) {
                    if (mFirstLoad) {
                        mVideoView.start();
                        mFirstLoad = false;
                    }
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                Log.d("AliVideoView", "onSurfaceDestroyed");
                // Losing the surface ends the cycle: a counted close event with the position
                // reached is sent, and timing stops, so the gap until the next mark is not counted
                // as play.
                mVideoStarted = false;
                commitCloseUT();
                mLatestTime = 0;
            }
        });

        mVideoView.registerOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (mVideoStatusListener != null) {
                    mVideoStatusListener.onComplete();
                }
                // The count goes up before commitCompleteUT, so that event already reports
                // complete=1.
                mPlayCompleteCount++;
                commitCompleteUT();
                mVideoStarted = false;
                // Clearing the guard after the completion event lets a later close or replay send
                // its own counted end.
                mHasCommitVideoComplete = false;

                mLatestTime = System.currentTimeMillis();
            }
        });
        mVideoView.registerOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                if (mVideoStatusListener != null) {
                    // Only the second int argument is forwarded, as the error code.
                    mVideoStatusListener.onError(i1);
                }
                return false;
            }
        });
        mVideoView.registerOnStartListener(new TaoLiveVideoView.OnStartListener() {
            @Override
            public void onStart(IMediaPlayer iMediaPlayer) {
                // The play event and the timing mark run only when a status listener is
                // registered.
                if (mVideoStatusListener != null) {
                    mVideoStatusListener.onStart();
                    // Clearing the guard before the play event lets this new cycle send its own
                    // counted end.
                    mHasCommitVideoComplete = false;
                    commitPlayUT();

                    mLatestTime = System.currentTimeMillis();
                }
            }
        });
        mVideoView.registerOnPauseListener(new TaoLiveVideoView.OnPauseListener() {
            @Override
            public void onPause(IMediaPlayer iMediaPlayer) {
                if (mVideoStatusListener != null) {
                    mVideoStatusListener.onPause();
                    // A pause sends an uncounted end event: it neither sets the guard, nor raises
                    // play_times, nor resets mDurationTime, and it too needs a listener.
                    Map<String, String> params = new HashMap<>();
                    params.put("playTime", String.valueOf(mRealPlayTime));
                    commitVideoComplete(false, params);
                }
            }
        });
        mVideoView.registerOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, long what, long extra, long extra2, Object obj) {
                // Codes 3, 701 and 702 go to first frame, stalled and buffer end; other codes are
                // ignored, and true is returned for all of them.
                switch ((int) what) {
                    case 3:
                        // 第一帧首屏
                        if (mVideoStatusListener != null) {
                            mVideoStatusListener.onFirstFrameRendered();
                        }
                        break;
                    case 701:
                        if (mVideoStatusListener != null) {
                            mVideoStatusListener.onStalled();
                        }
                        break;
                    case 702:
                        if (mVideoStatusListener != null) {
                            mVideoStatusListener.onBufferEnd();
                        }
                        break;
                }
                return true;
            }
        });
        mVideoView.registerOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                if (mVideoStatusListener != null) {
                    mVideoStatusListener.onPrepared();
                }
                // Marking the time at prepare makes the first progress tick measure from this
                // moment.
                mLatestTime = System.currentTimeMillis();
            }
        });
        // isLoop is read only here; live views skip the looping setup.
        if (!mIsLive) {
            mVideoView.setLooping(isLoop);
        }
        // For live views setControls returns at once, so no controller is built.
        setControls(true);
        mVideoView.setVideoPath(videoPath);

        // Fixed for the view's life and sent as both play_sid and instance_playid in every event.
        mPlaySessionId = DWStringUtils.genVideoSessionId(LoginStorage.getInstance().getUserId(), UTDevice.getUtdid(AppUtil.getApplication()));
    }

    public AliVideoView(Context context, String videoPath, boolean isLive, boolean hasFullBtn, Map<String, String> utParams) {
        this(context, videoPath, false, hasFullBtn);
        this.utParams = utParams;
    }

    public AliVideoView(Context context, String videoPath, boolean hasFullBtn) {
        this(context, videoPath, false, hasFullBtn);

    }

    /**
     * Live views use scenario type 0 and the others 2; the render and scale types are fixed.
     */
    protected void initConfig() {
        mConfig = new TaoLiveVideoViewConfig("CBUVideo");
        mConfig.mRenderType = 2;
        mConfig.mScenarioType = mIsLive ? 0 : 2;
        mConfig.mScaleType = 0;
        mVideoView.initConfig(mConfig);
    }

    /**
     * Only the source changes; timing, counters and the session id carry over.
     */
    public void setVideoPath(String path) {
        videoUrl = path;
        mVideoView.setVideoPath(path);
    }

    public String getVideoUrl(){
        return videoUrl;
    }

    @Override
    public View getView() {
        return mVideoView;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /**
     * The controller is built once and reused; showing picks full or mini controls from
     * hasFullBtn, and hiding keeps the controller for later use.
     */
    public void setControls(boolean show) {
        if (mIsLive) {
            return;
        }
        if (show) {
            if (mController == null) {
                mController = new PlayerController(mContext, mVideoView);
                // Note 设置默认控制视图持有类并管理状态(提供接口)
                mController.setDefaultControllerHolder();
                // Note 播放进度回调(提供接口)
                mController.setPlayProgressListener(new PlayerController.PlayProgressListener() {
                    @Override
                    public void onPlayProgress(int position) {
                        if (mVideoStatusListener != null) {
                            // Integer division gives whole seconds, e.g. a position of 12750
                            // reports 12.
                            mVideoStatusListener.onTimeUpdate(position / 1000);
                        }

                        // Each tick adds the wall time since the last mark to both totals; e.g.
                        // marks 200 ms apart add 200 to each.
                        if (mLatestTime != 0) {
                            mRealPlayTime += System.currentTimeMillis() - mLatestTime;
                            mDurationTime += System.currentTimeMillis() - mLatestTime;
                        }
                        mLatestTime = System.currentTimeMillis();
                    }
                });
                // Note 游览器模式全屏监听(提供接口)
                mController.setToggleScreenListener(new PlayerController.ToggleScreenListener() {
                    @Override
                    public boolean toFullScreen() {
                        // Touches on the video view are blocked while in full screen and allowed
                        // again on return to normal.
                        mVideoView.blockTouchEvent(true);
                        return false;
                    }

                    @Override
                    public boolean toNormalScreen() {
                        mVideoView.blockTouchEvent(false);
                        return false;
                    }
                });
            }
            if (hasFullBtn) {
                mController.showController();
            } else {
                mController.showController(PLAYER_DISPLAY_TYPE_MINI);
            }
            mController.refreshController();
        } else {
            if (mController != null) {
                mController.hideController();
            }
        }
    }

    @Override
    public void setMuted(boolean muted) {
        this.mMuted = muted;
        mVideoView.setMuted(muted);
    }

    @Override
    public boolean getMuted() {
        return mMuted;
    }

    @Override
    public void setScale(String scale) {
        // Only "contain" and "cover" are handled; other values, or no render view, leave the
        // aspect ratio as it was.
        IRenderView renderView = mVideoView.getRenderView();
        if (renderView != null) {
            if ("contain".equals(scale)) {
                renderView.setAspectRatio(0);
            } else if ("cover".equals(scale)) {
                renderView.setAspectRatio(1);
            }
        }
    }

    @Override
    public void setVolume(float value) {
        mVideoView.setVolume(value, value);
    }

    @Override
    public void setCurrentTime(long time) {
        // Seeking is ignored for live streams; otherwise time goes to seekTo unchanged apart from
        // the int cast.
        if (mIsLive) {
            return;
        }
        mVideoView.seekTo((int) time);
    }

    @Override
    public long getCurrentTime() {
        // Live streams report 0; otherwise the position is converted to whole seconds by integer
        // division.
        if (mIsLive) {
            return 0;
        }
        return mVideoView.getCurrentPosition() / 1000;
    }

    @Override
    public int getVideoWidth() {
        return mVideoView.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mVideoView.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    @Override
    public void pause() {
        mVideoView.pause();
    }

    @Override
    public void play() {
        mVideoView.start();
    }

    /**
     * Does nothing; orientation is not handled by this view.
     */
    @Override
    public void setLandscape(final boolean landscape) {
    }


    @Override
    public void destroy() {
        // Releases the player and then the controller; no end event is sent here.
        mVideoView.release();
        if (mController != null) {
            mController.destroy();
        }
    }

    /**
     * Counted end at natural completion, reporting the full duration as completeTime.
     */
    private void commitCompleteUT() {
        Map<String, String> params = new HashMap<>();
        params.put("completeTime", String.valueOf(mVideoView.getDuration()));
        params.put("playTime", String.valueOf(mRealPlayTime));

        commitVideoComplete(true, params);
    }

    /**
     * Counted end on surface loss, reporting the position reached as closeTime.
     */
    private void commitCloseUT() {
        Map<String, String> params = new HashMap<>();
        params.put("closeTime", String.valueOf(mVideoView.getCurrentPosition()));
        params.put("playTime", String.valueOf(mRealPlayTime));

        commitVideoComplete(true, params);
    }

    private void commitPlayUT() {
        // Sends at most one play event per cycle; mVideoStarted is cleared on completion and
        // surface loss.
        if (!mVideoStarted) {
            Map<String, String> params = new HashMap<>();
            // wifiAuto reflects only the autoplay setting, not the network type.
            if (mAutoPlay) {
                params.put("wifiAuto", "true");
            } else {
                params.put("wifiAuto", "false");
            }
            params.put("mute", Boolean.toString(mMuted));
            // utParams go in before the fixed keys below, so those keys replace any same-named
            // entries from utParams.
            if (utParams != null) {
                params.putAll(utParams);
            }
            // The referring spm comes from the URL extra in the hosting Activity's intent; for
            // other contexts it is left out.
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                String url = activity.getIntent().getStringExtra("URL");
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        String referSpm = uri.getQueryParameter("spm");
                        if (!TextUtils.isEmpty(referSpm)) {
                            params.put("spm-url", referSpm);
                        }
                    }
                }
            }
            params.put("userId", LoginStorage.getInstance().getUserId());
            params.put("play_sid", mPlaySessionId);
            params.put("barrage", "false");
            params.put("instance_playid", mPlaySessionId);
            params.put("likes", "false");

            DataTrack.getInstance().customEvent("", 12002, videoUrl, "", "", params);
            mVideoStarted = true;
        }
    }

    /**
     * With canCount true this is a counted end: only the first one after the guard is cleared is
     * sent, and it raises play_times and then resets mDurationTime. Example: with the guard clear
     * and play_times at 2, a completion sends play_times 3, and a second counted end before the
     * guard is cleared is dropped. With canCount false it is a pause report, sent every time and
     * changing no counters.
     */
    private void commitVideoComplete(boolean canCount, Map<String, String> params) {
        if (mHasCommitVideoComplete && canCount) {
            return;
        }
        if (!mHasCommitVideoComplete && canCount) {
            mHasCommitVideoComplete = true;
        }
        if (canCount) {
            mPlaytimes++;
        }

        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            String url = activity.getIntent().getStringExtra("URL");
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String referSpm = uri.getQueryParameter("spm");
                    if (!TextUtils.isEmpty(referSpm)) {
                        params.put("spm-url", referSpm);
                    }
                }
            }
        }
        params.put("userId", LoginStorage.getInstance().getUserId());
        params.put("video_duration", String.valueOf(mVideoView.getDuration()));
        params.put("complete", mPlayCompleteCount == 0 ? "0" : "1");
        params.put("full", "0");
        params.put("play_sid", mPlaySessionId);
        params.put("play_type", canCount ? "end" : "pause");
        params.put("play_times", String.valueOf(mPlaytimes));
        params.put("instance_playid", mPlaySessionId);
        params.put("duration_time", String.valueOf(mDurationTime));

        // Here utParams are applied last, so they replace any of the fixed keys set above.
        if (utParams != null) {
            params.putAll(utParams);
        }

        // The playTime entry put in by each caller becomes the event's value argument.
        DataTrack.getInstance().customEvent("", 12003, videoUrl, "", params.get("playTime"), params);
        if (canCount) {
            mDurationTime = 0;
        }
    }
}
