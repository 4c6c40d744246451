// Stand-in for the live SDK's VideoStatusImpl: a player status listener whose callbacks do
// nothing, for hosts to override the ones they need.
package com.taobao.taolive.sdk.ui.view;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoStatusImpl implements VideoViewManager.IOnVideoStatusListener {

    public void onPrepared() {
    }

    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    public boolean onInfo(IMediaPlayer mp, long what, long extra, Object data) {
        return false;
    }

    public void onPause(IMediaPlayer mp) {
    }

    public void onStart(IMediaPlayer mp) {
    }

    public void onCompletion(IMediaPlayer mp) {
    }

    public void onSurfaceCreated() {
    }

    public void onEnd() {
    }

    public void onNetworkChange(boolean mobileAutoPlay, boolean wifiAutoPlay) {
    }

    public void onVideoClick(int x, int y, int width, int height, int extra, String from) {
    }

    public void onAnchorBack() {
    }

    public void onAnchorLeave() {
    }
}
