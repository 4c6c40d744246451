/*
 * Embeds a video player in a black frame. Construction builds one container holding a texture
 * surface, a bottom media controller and a top toolbar, picks the "sd" URL from the video's URL
 * map and routes the playback view's callbacks back into this class. The video opens only after
 * its surface exists: at once on Wi-Fi, or after the user confirms a dialog otherwise. While the
 * window is visible, a connectivity receiver pauses playback and asks again when Wi-Fi drops while
 * playing. Full screen moves that one container between this frame and the activity's content
 * view, unmuting it there and muting it again on return. Audio focus is requested at construction
 * and given up by stopVideo.
 */
package com.alibaba.wireless.winport.uikit.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.mro.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.winport.helper.WNNetworkHelper;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.video.WNVideo;
import com.alibaba.wireless.winport.uikit.video.protocol.IWNOnCompletionListener;
import com.alibaba.wireless.winport.uikit.video.protocol.IWNOnPreparedListener;
import com.alibaba.wireless.winport.uikit.video.protocol.IWNOnProgressListener;
import com.alibaba.wireless.winport.uikit.video.protocol.IWNOnSurfaceCreateListener;
import com.alibaba.wireless.winport.uikit.video.protocol.IWNOnVideoSizeListener;
import com.alibaba.wireless.winport.uikit.video.protocol.IWNVideoPlayer;

public class WNVideoPlayer extends FrameLayout implements View.OnClickListener, IWNVideoPlayer {

    /**
     * Stays null when the video has no usable "sd" URL, which turns the playback methods below
     * into no-ops or false results.
     */
    private WNEmbedVideoView mVideoView;
    private WNTextureView mTextureView;
    private WNMediaController mMediaController;
    /**
     * The single holder of surface, controller and toolbar; full screen reparents this view
     * instead of building a second player.
     */
    private RelativeLayout mVideoContainer;
    private WNVideoToolBar mVideoToolBar;
    private AlibabaImageView mAlibabaImageView;

    /**
     * Non-null only while registered, so unRegisterNetworkChanged can tell whether there is
     * anything to unregister.
     */
    private BroadcastReceiver mNetChangeReceiver = null;
    /**
     * Checked first by enterFullScreen and exitFullScreen, so repeated calls in the same direction
     * change nothing.
     */
    private boolean mIsFullScreen;
    /**
     * Null before init, after stopVideo and after clear; setMute and changeVolume return early
     * while it is null.
     */
    private AudioManager mAudioManager;

    /**
     * init throws NullPointerException when the video, its URL map or that map's contents are
     * missing. The cover image is stored after init; it is only read by the progress listener,
     * which runs once playback reports progress.
     */
    public WNVideoPlayer(@NonNull Context context, WNVideo signVideo, AlibabaImageView alibabaImageView) {
        super(context);
        init(context,signVideo);
        mAlibabaImageView = alibabaImageView;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Network checks run only while the window is visible: a receiver is registered on each
        // visible change and dropped on any other.
        if (visibility == VISIBLE) {
            registerNetWorkChange();
        } else {
            unRegisterNetworkChanged();
        }
    }

    @Override
    public void start() {
        if(mVideoView != null) {
            mVideoView.start();
        }

        // The play button's selected state mirrors playback; it is updated even when there is no
        // video view.
        if(mMediaController == null) {
            return;
        }
        if(mMediaController.getPlay() == null) {
            return;
        }
        mMediaController.getPlay().setSelected(true);
    }

    @Override
    public void pause() {
        if(mVideoView != null) {
            mVideoView.pause();
        }
        if(mMediaController == null) {
            return;
        }
        if(mMediaController.getPlay() == null) {
            return;
        }
        mMediaController.getPlay().setSelected(false);
    }

    @Override
    public void restart() {
        if(mVideoView != null) {
            mVideoView.restart();
        }
    }

    @Override
    public void stopVideo() {
        if(mVideoView != null) {
            // Stops and clears playback, then abandons audio focus and drops the manager, after
            // which setMute and changeVolume do nothing.
            mVideoView.stopVideo();
            mVideoView.clear();
        }
        if(mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
            mAudioManager = null;
        }
    }

    @Override
    public void openVideo() {
        if (mVideoView == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        // Opening needs an Activity; with any other context the call returns silently.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        mVideoView.openVideo((Activity) getContext());
    }

    @Override
    public void enterFullScreen() {
        if (mIsFullScreen) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (!(getContext() instanceof Activity)) {
            return;
        }
        // Bails out without changes when already full screen or when the context is not an
        // Activity with a content view.
        View contentView = ((Activity) getContext()).findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) contentView;

        ((Activity) getContext()).setRequestedOrientation(0);
        // A view can have only one parent, so the container must leave this frame before addView
        // puts it into the content view at full size.
        removeView(mVideoContainer);

        LayoutParams params = new LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        decorView.addView(mVideoContainer, params);
        // Full screen plays with sound; setMute(false) derives the level from the music stream.
        setMute(false);
        if(mMediaController != null && mMediaController.getFull() != null){
            mMediaController.getFull().setSelected(true);
        }
        if(mVideoToolBar != null) {
            mVideoToolBar.setVisibility(VISIBLE);
        }
        // Set last, so the flag stays false if any earlier check returned.
        mIsFullScreen = true;
    }

    @Override
    public void exitFullScreen() {
        if (!mIsFullScreen) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (!(getContext() instanceof Activity)) {
            return ;
        }
        View contentView = ((Activity) getContext()).findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) contentView;

        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Reverse of enterFullScreen: detach from the content view first, then add the container
        // back into this frame.
        decorView.removeView(mVideoContainer);

        LayoutParams params = new LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        addView(mVideoContainer, params);
        // Inline playback is muted again, matching the state after construction.
        setMute(true);
        if(mMediaController != null && mMediaController.getFull() != null){
            mMediaController.getFull().setSelected(false);
        }

        if(mVideoToolBar != null) {
            // The toolbar is only shown in full screen, so it is hidden on exit.
            mVideoToolBar.setVisibility(INVISIBLE);
        }
        mIsFullScreen = false;
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    public boolean isPaused() {
        if(mVideoView != null) {
            return mVideoView.isPaused();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if(mVideoView != null) {
            return mVideoView.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isCompletion() {
        if(mVideoView != null) {
            return mVideoView.isCompletion();
        }
        return false;
    }

    /**
     * The progress listener uses this to decide when to hide the cover image.
     */
    @Override
    public boolean isErrorOrIdle() {
        if(mVideoView != null) {
            return mVideoView.isErrorOrIdle();
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        // Registered on the texture surface, so a tap on the video toggles the controller. The
        // toolbar is toggled only in full screen, where enterFullScreen has already made it
        // visible.
        if (mMediaController != null) {
            if (mMediaController.getVisibility() != VISIBLE) {
                mMediaController.show();
            } else {
                mMediaController.hidden();
            }
        }
        if (!isFullScreen()) {
            return;
        }
        if(mVideoToolBar != null) {
            if (mVideoToolBar.getVisibility() != VISIBLE) {
                mVideoToolBar.show();
            } else {
                mVideoToolBar.hidden();
            }
        }
    }

    private void init(Context context, WNVideo wnVideo) {
        // Both a null map and an empty map raise the same exception, whose message names
        // signVideo.
        if(wnVideo == null || wnVideo.getUrls() == null || wnVideo.getUrls().isEmpty()){
            throw new NullPointerException("signVideo or signVideo.getVideoUrl is null");
        }
        setBackgroundColor(Color.BLACK);
        mMediaController = new WNMediaController(context);
        mVideoToolBar = new WNVideoToolBar(context);
        mVideoToolBar.setVisibility(INVISIBLE);
        mVideoToolBar.setDisplayName(wnVideo.getName());
        // Order matters: the container joins this frame before its children, and the controller is
        // built earlier because initMediaPlayer needs its seek bar.
        mVideoContainer = new WNVideoContainer(context);
        mVideoContainer.setKeepScreenOn(true);
        mVideoContainer.setBackgroundColor(Color.BLACK);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        addView(mVideoContainer,layoutParams);
        mTextureView = new WNTextureView(context);
        mTextureView.setOnClickListener(this);
        mVideoContainer.removeView(mTextureView);
        mTextureView.setId(R.id.id_wn_index_video_texture);

        RelativeLayout.LayoutParams textureParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        textureParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Index 0 puts the surface beneath the controller and toolbar added afterwards.
        mVideoContainer.addView(mTextureView,0,textureParams);

        RelativeLayout.LayoutParams controllerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        controllerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mVideoContainer.addView(mMediaController,controllerParams);

        RelativeLayout.LayoutParams toolBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        toolBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mVideoContainer.addView(mVideoToolBar,toolBarParams);
        // Only the "sd" entry is used; if it is absent or empty, initMediaPlayer leaves mVideoView
        // null.
        String url = wnVideo.getUrls().get("sd");
        initMediaPlayer(url);
        initAudioManager();
        // Runs after initAudioManager because setMute returns early without an audio manager.
        setMute(true);
    }

    /**
     * Toolbar and controller get a reference to this player only when a URL exists; otherwise they
     * keep none.
     */
    private void initMediaPlayer(String url) {

        if(TextUtils.isEmpty(url)) {
            return;
        }
        mVideoView = new WNEmbedVideoView(mTextureView);
        mVideoView.setSeekBar(mMediaController.getSeekBar());
        mVideoView.setVideoPath(url);
        registerVideoRelativeListener();
        mVideoToolBar.setVideoPlayer(this);
        mMediaController.setVideoPlayer(this);
    }

    private void registerVideoRelativeListener() {
        // Opening waits for the surface: on Wi-Fi it opens at once, otherwise the entry dialog
        // decides.
        mVideoView.setOnSurfaceCreatedListener(new IWNOnSurfaceCreateListener() {
            @Override
            public void OnSurfaceCreated() {
                if (WNNetworkHelper.isWiFiActive(getContext())) {
                    openVideo();
                } else {
                    showWithoutWifiDialogWhenEnter();
                }
            }
        });
        mVideoView.setOnPreparedListener(new IWNOnPreparedListener() {
            @Override
            public void onPrepared() {
                if(mVideoContainer == null) {
                    return;
                }

                if(mMediaController == null) {
                    return;
                }
                if(mMediaController.getPlay() == null) {
                    return;
                }
                // Once prepared, the play button shows the playing state.
                mMediaController.getPlay().setSelected(true);
            }
        });
        mVideoView.setOnCompletionListener(new IWNOnCompletionListener() {
            @Override
            public void onCompletion() {

                if(mMediaController == null) {
                    return;
                }
                if(mMediaController.getPlay() == null) {
                    return;
                }
                // At completion the play button returns to the stopped state.
                mMediaController.getPlay().setSelected(false);
            }
        });
        mVideoView.setOnProgressListener(new IWNOnProgressListener() {
            @Override
            public void onProgress(int current, int total) {
                if (mMediaController != null) {
                    mMediaController.setCurrentAndTotal(current, total);
                }
                // The cover image is hidden on the first progress report outside the error or idle
                // state and is not shown again here.
                if (!isErrorOrIdle()) {
                    mAlibabaImageView.setVisibility(GONE);
                }
            }
        });

        mVideoView.setOnVideoSizeListener(new IWNOnVideoSizeListener() {
            @Override
            public void onVideoSize(int width, int height) {
                if(mTextureView != null) {
                    // The texture view resizes itself to the reported video width and height.
                    mTextureView.adaptVideoSize(width, height);
                }
            }
        });
    }

    private void initAudioManager() {
        if(mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // Focus is requested on the music stream with no listener; stopVideo passes the same
            // null to abandonAudioFocus.
            mAudioManager.requestAudioFocus(null
                    , AudioManager.STREAM_MUSIC , AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void registerNetWorkChange() {

        if(getContext() == null) {
            return;
        }

        // A new receiver is built on each visible period. It only acts when Wi-Fi is gone while
        // playing, pausing first so the dialog appears over a stopped picture.
        mNetChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!WNNetworkHelper.isWiFiActive(getContext()) && isPlaying()) {
                    pause();
                    showDialogWithoutWifiWhenPlaying();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(mNetChangeReceiver, intentFilter);
    }

    private void unRegisterNetworkChanged() {

        if(getContext() == null) {
            return;
        }
        if (mNetChangeReceiver != null) {
            getContext().unregisterReceiver(mNetChangeReceiver);
            // Cleared so a second call, or a later visibility change, does not unregister twice.
            mNetChangeReceiver = null;
        }
    }

    private void showDialogWithoutWifiWhenPlaying() {
        // A non-cancelable dialog: continue resumes through start, while later stops through
        // stopVideo, which also releases audio focus.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.wn_index_video_message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.wn_index_video_continue_play, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                start();
                dialog.cancel();
            }
        });

        builder.setNegativeButton(R.string.wn_index_video_later_play, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopVideo();
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        if (!dialog.isShowing()) {
            // Any exception from show is swallowed; the video then stays paused with no prompt.
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }
    }

    private void showWithoutWifiDialogWhenEnter() {
        // A non-cancelable entry dialog: continue opens the video, while later only dismisses it
        // and leaves the video unopened.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.wn_index_start_video_message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.wn_index_video_continue_play, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                openVideo();
                dialog.cancel();
            }
        });

        builder.setNegativeButton(R.string.wn_index_video_later_play, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        if (!dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }
    }

    public void forceShowMediaController() {

        if(mMediaController == null) {
            return;
        }

        // Sets visibility directly rather than calling the controller's show(), and does nothing
        // if it is already visible.
        if(VISIBLE == mMediaController.getVisibility()) {
            return;
        }
        mMediaController.setVisibility(VISIBLE);
    }

    public void setMute(boolean mute) {
        if(mAudioManager == null || mVideoView == null) {
            return;
        }

        // Unmuting at stream volume 0 uses getMaxVolume()/2 in integer division (max 15 gives 7).
        // Otherwise it uses the volume/max ratio, so 6 of 15 gives 0.4f, and a max of 0 gives
        // 1.0f.
        if(mute) {
            mVideoView.setVolume(0.0f);
        } else {
            if(getVolume() == 0) {
                mVideoView.setVolume(getMaxVolume()/2);
            } else {
                mVideoView.setVolume(getMaxVolume() == 0 ? 1.0f : (float)getVolume()/ (float)getMaxVolume());
            }
        }
    }

    /**
     * Returns 0 once the manager is released.
     */
    public int getMaxVolume() {
        if(mAudioManager != null) {
            return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    public int getVolume() {
        if(mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    public void changeVolume() {
        if(mAudioManager == null || mVideoView == null) {
            return;
        }
        // Applies the same volume/max ratio as setMute, but only outside full screen.
        if(!mIsFullScreen) {
            mVideoView.setVolume(getMaxVolume() == 0 ? 1.0f : (float)getVolume()/ (float)getMaxVolume());
        }

    }

    /**
     * Releases the playback view and drops the audio manager without abandoning focus, unlike
     * stopVideo.
     */
    public void clear() {
        if(mVideoView != null) {
            mVideoView.clear();
        }

        if(mAudioManager != null) {
            mAudioManager = null;
        }
    }
}
