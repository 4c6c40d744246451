package com.alibaba.wireless.video.player.video;

/**
 * Told when a list item's video starts and stops playing, and when its play request is taken.
 */
public interface IAliLiveVideoCallback {
    void onVideoStart();

    void onVideoStop();

    void onVideoRequestAccept();
}
