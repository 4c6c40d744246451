// Stand-in for the Taobao uikit feature events (not served by any registry): the overlay and pull-to-refresh events.
package com.taobao.uikit.feature.event;

/**
 * A pull-to-refresh list asks its area to refresh or to load the next page.
 */
public class DragToRefreshFeatureEvent {
    public enum Action {
        REFRESH, LOAD_MORE
    }

    private final Action action;

    public DragToRefreshFeatureEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
