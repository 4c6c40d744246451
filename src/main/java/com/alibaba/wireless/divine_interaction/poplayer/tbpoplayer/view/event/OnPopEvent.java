package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.event;

/**
 * An action asked of the showing pop layer (close, jump to a url, count a read), posted on the
 * default EventBus; needed UT asks the layer to track it.
 */
public class OnPopEvent {

    private final String eventName;
    private String jumpUrl;
    private boolean neededUT;

    public OnPopEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public boolean isNeededUT() {
        return neededUT;
    }

    public void setNeededUT(boolean neededUT) {
        this.neededUT = neededUT;
    }
}
