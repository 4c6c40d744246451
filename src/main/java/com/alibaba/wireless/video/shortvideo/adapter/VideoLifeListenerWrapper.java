/*
 * Gives an empty body to every player lifecycle callback, so a subclass overrides only the
 * callbacks it needs, as the short-video holder does for start, prepare, pause, play and progress.
 */
package com.alibaba.wireless.video.shortvideo.adapter;

import com.taobao.avplayer.IDWVideoLifecycleListener;

/**
 * All callbacks here do nothing; any event a subclass does not override is ignored.
 */
public class VideoLifeListenerWrapper implements IDWVideoLifecycleListener {

    @Override
    public void onVideoPrepared(Object player) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoNormalScreen() {

    }

    @Override
    public void onVideoFullScreen() {

    }

    @Override
    public void onVideoClose() {

    }

    @Override
    public void onVideoError(Object player, int what, int extra) {

    }

    @Override
    public void onVideoInfo(Object player, int what, int extra) {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoSeekTo(int position) {

    }

    @Override
    public void onVideoPause(boolean isClick) {

    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoProgressChanged(int currentPosition, int cachePosition,
                                       int totalDuration) {

    }


}
