package com.alibaba.wireless.livecore.component.livebanner.event;

/** Tells the page what the live banner did: it got its data (onBindData). */
public class LiveRoomComponentStatusEvent {
    public enum Type {
        onBindData
    }

    public final Type type;

    public LiveRoomComponentStatusEvent(Type type) {
        this.type = type;
    }
}
