package com.alibaba.wireless.ut.event;

/**
 * A tracking event passed to the UT event observers: its type and its data (for an exposure, type
 * 5000, the hash code of the exposed component).
 */
public class UTEvent {

    private final int type;
    private final Object data;

    public UTEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
