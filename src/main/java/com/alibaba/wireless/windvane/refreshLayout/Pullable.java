package com.alibaba.wireless.windvane.refreshLayout;

/**
 * A view inside a PullToRefreshLayout that says when it can be pulled.
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
