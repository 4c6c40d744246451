package com.alibaba.wireless.home.v9;

/**
 * A home tab page that can render its page again.
 */
public interface CTRefreshFragment {
    void reload();
}
