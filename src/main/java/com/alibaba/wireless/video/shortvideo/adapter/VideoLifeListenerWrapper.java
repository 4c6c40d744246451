package com.alibaba.wireless.video.shortvideo.adapter;

import com.taobao.avplayer.IDWVideoLifecycleListener;

/**
 * Empty implementation of every player lifecycle callback, so subclasses override only the events
 * they need. All other callbacks are ignored.
 */
public class VideoLifeListenerWrapper implements IDWVideoLifecycleListener {

    @Override
    public void onVideoPrepared(Object object) {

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
    public void onVideoError(Object object, int arg1, int arg2) {

    }

    @Override
    public void onVideoInfo(Object object, int arg1, int arg2) {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoSeekTo(int arg0) {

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
