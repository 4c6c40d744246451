package com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex;

import android.view.View;

import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListener;

/**
 * A video player of the media viewer, as VideoProxyView drives it: it says whether it can run
 * here, gives its view, plays a video over its cover and reports play and pause.
 */
public interface IXVideoPlayer {

    boolean isSupport();

    View getView();

    void loadVideo(String coverUrl, String videoUrl);

    boolean isPlaying();

    void stopPlayback();

    String getVideoLocalPath();

    void setOnControlListener(OnControlListener listener);

    boolean isShowingMediaController();

    void hideMediaController();

    void showMediaController();

    void setVideoClickListener(View.OnClickListener listener);

    void setVideoLongClickListener(View.OnLongClickListener listener);
}
