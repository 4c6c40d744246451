// Stand-in for the video SDK's IDWVideoLifecycleListener (com.taobao.avplayer): what a video
// instance reports as it plays.
package com.taobao.avplayer;

public interface IDWVideoLifecycleListener {

    void onVideoStart();

    void onVideoPause(boolean isClick);

    void onVideoPlay();

    void onVideoSeekTo(int position);

    void onVideoPrepared(Object player);

    void onVideoError(Object player, int what, int extra);

    void onVideoInfo(Object player, int what, int extra);

    void onVideoComplete();

    void onVideoClose();

    void onVideoFullScreen();

    void onVideoNormalScreen();

    void onVideoProgressChanged(int currentPosition, int bufferPercent, int total);
}
