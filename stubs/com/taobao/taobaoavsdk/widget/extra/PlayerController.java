// Stand-in for the video SDK's PlayerController (com.taobao.taobaoavsdk.widget.extra): the play
// controls laid over a TaoLiveVideoView. No controls are drawn; it keeps which are shown and the
// listeners the host sets.
package com.taobao.taobaoavsdk.widget.extra;

import android.content.Context;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

public class PlayerController {

    public interface PlayProgressListener {
        void onPlayProgress(int position);
    }

    public interface ToggleScreenListener {
        boolean toFullScreen();

        boolean toNormalScreen();
    }

    private PlayProgressListener mPlayProgressListener;
    private ToggleScreenListener mToggleScreenListener;
    private boolean mShown;

    public PlayerController(Context context, TaoLiveVideoView videoView) {
    }

    public void setDefaultControllerHolder() {
    }

    public void setControllerHolder(ControllerHolder holder) {
    }

    public void setPlayProgressListener(PlayProgressListener listener) {
        mPlayProgressListener = listener;
    }

    public void setToggleScreenListener(ToggleScreenListener listener) {
        mToggleScreenListener = listener;
    }

    public void showController() {
        showController(1);
    }

    public void showController(int displayType) {
        mShown = true;
    }

    public void hideController() {
        mShown = false;
    }

    public void refreshController() {
    }

    public void destroy() {
        mShown = false;
        mPlayProgressListener = null;
        mToggleScreenListener = null;
    }
}
