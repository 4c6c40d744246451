/*
 * Process-wide singleton that queues AddButtonCallback instances and runs them in batches.
 * addAllButton calls each non-null callback's addButton in registration order and then clears the
 * queue, so a callback registered later waits for the next call. The expand flag is stored
 * separately and never touched by the queue.
 */
package com.alibaba.wireless.im.util;

import java.util.ArrayList;
import java.util.List;

public class ChatInputButtonManager {

    private List<AddButtonCallback> listeners = new ArrayList<>();
    private boolean isButtonExpand = false;

    public boolean isButtonExpand() {
        return isButtonExpand;
    }

    public void setButtonExpand(boolean buttonExpand) {
        isButtonExpand = buttonExpand;
    }

    private static volatile ChatInputButtonManager instance;

    /**
     * Double-checked locking; the volatile field ensures no thread sees a partly built instance.
     */
    public static ChatInputButtonManager getInstance() {
        if (null == instance) {
            synchronized (ChatInputButtonManager.class) {
                if (null == instance) {
                    instance = new ChatInputButtonManager();
                }
            }
        }
        return instance;
    }

    public void addAllButton() {
        // With nothing queued it returns at once and clears nothing.
        if(listeners == null || listeners.size() <= 0) return;

        for (AddButtonCallback callback : listeners) {
            if (null != callback) {
                callback.addButton();
            }
        }

        // Clearing after the loop means each registration runs at most once.
        listeners.clear();
    }

    public void registerCallback(AddButtonCallback callback) {
        if (null != listeners) {
            listeners.add(callback);
        }
    }

    public interface AddButtonCallback {
        public void addButton();
    }
}
