package com.taobao.message.uibiz.mediaviewer.view.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.IXVideoPlayer;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListener;

/**
 * The media viewer's fallback player on Android's own VideoView and MediaController, used when the
 * video SDK's player is not available.
 */
public class IMVideoView extends FrameLayout implements IXVideoPlayer {

    private final VideoView mVideoView;
    private final MediaController mController;
    private String mVideoUrl;
    private OnControlListener mControlListener;

    public IMVideoView(Context context) {
        super(context);
        mVideoView = new VideoView(context) {
            @Override
            public void start() {
                super.start();
                if (mControlListener != null) {
                    mControlListener.start();
                }
            }

            @Override
            public void pause() {
                super.pause();
                if (mControlListener != null) {
                    mControlListener.pause();
                }
            }
        };
        mController = new MediaController(context);
        mVideoView.setMediaController(mController);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void loadVideo(String coverUrl, String videoUrl) {
        mVideoUrl = videoUrl;
        mVideoView.setVideoURI(Uri.parse(videoUrl));
        mVideoView.start();
    }

    @Override
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    @Override
    public void stopPlayback() {
        mVideoView.stopPlayback();
    }

    @Override
    public String getVideoLocalPath() {
        return mVideoUrl;
    }

    @Override
    public void setOnControlListener(OnControlListener listener) {
        mControlListener = listener;
    }

    @Override
    public boolean isShowingMediaController() {
        return mController.isShowing();
    }

    @Override
    public void hideMediaController() {
        mController.hide();
    }

    @Override
    public void showMediaController() {
        mController.show();
    }

    @Override
    public void setVideoClickListener(OnClickListener listener) {
        mVideoView.setOnClickListener(listener);
    }

    @Override
    public void setVideoLongClickListener(OnLongClickListener listener) {
        mVideoView.setOnLongClickListener(listener);
    }
}
