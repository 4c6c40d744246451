// Stand-in for the Taobao uikit feature events (not served by any registry): a list's scroll state changed.
package com.taobao.uikit.feature.event;

/**
 * A list's scroll state changed to the given RecyclerView scroll state.
 */
public class ScrollStateChangeFeatureEvent {

    private final int state;

    public ScrollStateChangeFeatureEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
