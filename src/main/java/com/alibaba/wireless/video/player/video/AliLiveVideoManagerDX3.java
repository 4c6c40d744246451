package com.alibaba.wireless.video.player.video;

/**
 * The one list video that plays at a time (AliLiveImageViewDX3 items); a page destroys it when it
 * goes. With no video player here nothing plays, so there is nothing to stop.
 */
public class AliLiveVideoManagerDX3 {
    private static final AliLiveVideoManagerDX3 sInstance = new AliLiveVideoManagerDX3();

    public static AliLiveVideoManagerDX3 getInstance() {
        return sInstance;
    }

    public void destroy() {
    }
}
