package com.alibaba.wireless.home.homepage;

public class AnimationManagerV2 {

    /**
     * Told when the home list sticks (status 1) or leaves the stuck state (status 0).
     */
    public interface OnStickScrollListener {
        void onScrolled(int status);
    }
}
