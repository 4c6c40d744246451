// Stand-in for the Taobao uikit feature events (not served by any registry): the overlay and pull-to-refresh events.
package com.taobao.uikit.feature.event;

/**
 * Tells a loading/empty/error overlay (CommonAssembleFeature) what state an area's data is in, or
 * (RETRY) that the user asked to load again; apiName names the API of a multi-API area.
 */
public class CommonAssembleEvent {
    public enum Action {
        LOADING, ON_DATA_LOAD, ON_DATA_LOAD_MORE, NO_DATA, NO_NET, DISMISS, RETRY
    }

    private final Action action;
    private final String apiName;

    public CommonAssembleEvent(Action action) {
        this(action, null);
    }

    public CommonAssembleEvent(Action action, String apiName) {
        this.action = action;
        this.apiName = apiName;
    }

    public Action getAction() {
        return action;
    }

    public String getApiName() {
        return apiName;
    }
}
