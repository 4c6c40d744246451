/*
 * Callback taking scroll deltas, dy first, and the current pin state.
 */
package com.alibaba.wireless.home.findfactory.component;

public interface OnScrolledListener {
    void onScrolled(int dy, int dx, boolean isPin);
}
