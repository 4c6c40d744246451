/*
 * A listener whose methods do nothing: onError and onInfo return false, and every other callback
 * is empty. Subclasses such as the anonymous listener in LiveH265Handler override only the
 * callbacks they need. Overrides can call super and keep the false result, as the onInfo override
 * there does.
 */
package com.alibaba.wireless.livecore.util;

import com.taobao.taolive.sdk.ui.view.VideoViewManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TBLiveVideoStatusImpl implements VideoViewManager.IOnVideoStatusListener {


    @Override
    public void onPrepared() {

    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Returns false, reporting the error as not handled.
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, long what, long extra, Object data) {
        return false;
    }

    @Override
    public void onPause(IMediaPlayer mp) {

    }

    @Override
    public void onStart(IMediaPlayer mp) {

    }

    @Override
    public void onCompletion(IMediaPlayer mp) {

    }

    @Override
    public void onSurfaceCreated() {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onNetworkChange(boolean mobileAutoPlay, boolean wifiAutoPlay) {

    }

    @Override
    public void onVideoClick(int x, int y, int width, int height, int extra, String from) {

    }

    @Override
    public void onAnchorBack() {

    }

    @Override
    public void onAnchorLeave() {

    }


}
