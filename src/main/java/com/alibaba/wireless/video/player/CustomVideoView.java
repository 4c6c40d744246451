/*
 * Wraps a configured AliDWInstance player in the AbsVideoView contract. The constructor builds the
 * player once, player lifecycle callbacks go to the status listener, and the control methods
 * delegate to the instance. Playback starts on its own only on Wi-Fi; otherwise a caller must
 * invoke play(). After destroy() the instance and view are dropped, so every method then does
 * nothing or returns a default value.
 */
package com.alibaba.wireless.video.player;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.util.NetWorkUtil;
import com.taobao.avplayer.AliDWInstance;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.utils.DWSystemUtils;

public class CustomVideoView extends AbsVideoView{

    /**
     * Must be an Activity, because init casts it to one when creating the builder; any other
     * Context type fails with a ClassCastException.
     */
    private Context context;
    private FrameLayout videoRootView;
    /**
     * Null after destroy; every control method checks it first and returns a default when it is
     * gone.
     */
    private AliDWInstance dwInstance;
    private String videoUrl;

    public CustomVideoView(Context context,String videoUrl) {
        this.context=context;
        this.videoUrl=videoUrl;
        init();
    }

    /**
     * Runs once from the constructor. The application must be set before builder.create(), and the
     * hide calls and view lookup need the created instance, so the order of steps matters.
     */
    public void init(){
        //使用手淘视频播放器AliDWInstance，
        //保证DWSystemUtils.sApplication不为空
        if (DWSystemUtils.sApplication==null) {
            DWSystemUtils.sApplication = AppUtil.getApplication();
        }
        AliDWInstance.AliBuilder builder = new AliDWInstance.AliBuilder((Activity)context);
        builder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setVideoUrl(videoUrl);
        builder.setNeedAD(false);
        builder.setShowInteractive(false);
        // Starts muted with the mute icon hidden; callers can change the sound later through
        // setMuted.
        builder.setMute(true);
        builder.setMuteIconDisplay(false);
        builder.setMuteDisplay(true);
        builder.setNeedScreenButton(true);
        builder.setVideoLoop(false);
        dwInstance = builder.create();
        dwInstance.setVideoLifecycleListener(new IDWVideoLifecycleListener() {
            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause(boolean isClick) {
                // Each forwarding callback checks the listener because events can arrive when no
                // listener is set.
                if(mVideoStatusListener != null){
                    mVideoStatusListener.onPause();
                }
            }

            @Override
            public void onVideoPlay() {
                if(mVideoStatusListener != null){
                    mVideoStatusListener.onStart();
                }
            }

            @Override
            public void onVideoProgressChanged(int currentTime, int totalTime, int percent) {
            }

            @Override
            public void onVideoSeekTo(int position) {
                if(mVideoStatusListener != null){
                    // A seek is reported to the listener as a time update carrying the seek
                    // position.
                    mVideoStatusListener.onTimeUpdate(position);
                }
            }

            @Override
            public void onVideoPrepared(Object player) {
                if(mVideoStatusListener != null){
                    mVideoStatusListener.onPrepared();
                }
            }

            @Override
            public void onVideoError(Object player, int what, int extra) {
                if(mVideoStatusListener != null){
                    // Only extra reaches the listener; the what code is dropped.
                    mVideoStatusListener.onError(extra);
                }
            }

            @Override
            public void onVideoInfo(Object player, int what, int extra) {
            }

            @Override
            public void onVideoComplete() {
                if(mVideoStatusListener != null) {
                    mVideoStatusListener.onComplete();
                }
            }

            @Override
            public void onVideoClose() {
            }

            @Override
            public void onVideoFullScreen() {
                // Both screen-mode changes hide the goods list again, matching the hide done right
                // after creation.
                if(dwInstance != null) {
                    dwInstance.hideGoodsListView();
                }
            }

            @Override
            public void onVideoNormalScreen() {
                if(dwInstance != null) {
                    dwInstance.hideGoodsListView();
                }
            }
        });

        dwInstance.hideCloseView();
        dwInstance.hideTopEventView();
        dwInstance.hideGoodsListView();
        // The instance's view is cast to FrameLayout; getView returns this reference until destroy
        // clears it.
        videoRootView = (FrameLayout) dwInstance.getView();
        // Without Wi-Fi the player is created but stays idle until play() is called.
        if(NetWorkUtil.isWiFiActive(context)){
            dwInstance.start();
        }
    }


    @Override
    public View getView() {
        return videoRootView;
    }

    @Override
    public void setScale(String scale) {
    }

    @Override
    public void setAutoPlay(boolean isAutoPlay) {
    }

    @Override
    public void setMuted(boolean isMuted) {
        if(dwInstance == null){
            return;
        }
        dwInstance.mute(isMuted);
    }

    @Override
    public boolean getMuted() {
        if(dwInstance == null){
            return false;
        }
        return dwInstance.isMute();
    }

    @Override
    public void setCurrentTime(long sec) {
        if(dwInstance == null){
            return;
        }
        // The long is narrowed to int, so values outside int range wrap instead of seeking there.
        dwInstance.seekTo((int)sec);
    }

    @Override
    public long getCurrentTime() {
        if(dwInstance == null){
            return 0;
        }
        return dwInstance.getCurrentPosition();
    }

    @Override
    public void setVolume(float volume) {
    }

    @Override
    public boolean isPlaying() {
        if(dwInstance == null){
            return false;
        }
        // Only state code 1 counts as playing; any other state returns false.
        return dwInstance.getVideoState() == 1;
    }

    @Override
    public void pause() {
        if(dwInstance == null){
            return;
        }
        dwInstance.pauseVideo();
    }

    @Override
    public void play() {
        if(dwInstance == null){
            return;
        }
        dwInstance.playVideo();
    }

    @Override
    public void setLandscape(boolean isLandscape) {
    }

    @Override
    public void destroy() {
        if(dwInstance == null){
            return;
        }
        // The listener is detached before destroying so no callback reaches the status listener
        // during teardown; clearing both fields makes a second destroy and any later call return
        // early.
        dwInstance.setVideoLifecycleListener(null);
        dwInstance.destroy();
        videoRootView = null;
        dwInstance = null;
    }

    @Override
    public int getVideoWidth() {
        // Not read from the player; width and height are both always reported as 0.
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }
}
