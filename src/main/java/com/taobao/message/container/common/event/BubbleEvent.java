package com.taobao.message.container.common.event;

import androidx.annotation.NonNull;

/**
 * An event that bubbles from a node up its dispatch parents until one consumes it. The level is
 * the depth of the node it was dispatched from; release marks it consumed.
 */
public class BubbleEvent<T> extends Event<T> {
    /** The id of the component the event comes from. */
    public String sourceId;
    private int level;
    private boolean released;

    public BubbleEvent(@NonNull String name) {
        super(name);
    }

    public BubbleEvent(@NonNull String name, T object) {
        super(name, object);
    }

    public static <T> BubbleEvent<T> obtain(@NonNull String name) {
        return new BubbleEvent<>(name);
    }

    public static <T> BubbleEvent<T> obtain(@NonNull String name, T object) {
        return new BubbleEvent<>(name, object);
    }

    public static void release(BubbleEvent<?> event) {
        if (event != null) {
            event.released = true;
        }
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * Called by the release-checked dispatch after local handling; that dispatch is switched off
     * (EventProcessor.RELEASE_CHECK), so there is nothing to check.
     */
    public void checkLevel() {
    }
}
