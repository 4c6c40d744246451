package com.alibaba.wireless.livecore.component.livebanner.event;

/** Tells the live banner that its page or the banner itself came into or left view. */
public class LiveRoomComponentEvent {
    public enum Type {
        pageAppear, pageDisappear, visible, invisible
    }

    public final Type type;

    public LiveRoomComponentEvent(Type type) {
        this.type = type;
    }
}
