package com.alibaba.wireless.video.player.video;

/**
 * Told when a list item's video starts and stops playing.
 */
public interface IAliLiveVideoCallback {
    void onVideoStart();

    void onVideoStop();
}
