package com.alibaba.wireless.home.homepage;

/**
 * The home tab's fragment, as the home screen sees it.
 */
public interface IHomeFragment {
    void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener listener);

    void reload(boolean isManual);
}
