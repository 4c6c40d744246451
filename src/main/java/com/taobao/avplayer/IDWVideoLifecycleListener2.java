// Stand-in for the video SDK's IDWVideoLifecycleListener2 (com.taobao.avplayer): what a video reports
// as it plays, with the player's info codes as longs and the screen type.
package com.taobao.avplayer;

public interface IDWVideoLifecycleListener2 {

    void onVideoStart();

    void onVideoPause(boolean isButtonPause);

    void onVideoPlay();

    void onVideoSeekTo(int playDuration);

    void onVideoPrepared(Object player);

    void onVideoError(Object player, int errorType, int errorCode);

    void onVideoInfo(Object player, long what, long extra, long p4, Object p5);

    void onVideoComplete();

    void onVideoClose();

    void onVideoScreenChanged(DWVideoScreenType screenType);

    void onVideoProgressChanged(int currentPosition, int playDuration, int bufferDuration);
}
