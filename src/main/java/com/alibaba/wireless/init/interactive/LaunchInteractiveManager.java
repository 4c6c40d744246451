/*
 * Singleton that queues listeners until two start-up milestones, onInteractive and
 * onLaunchCompleted, fire, then notifies them; a listener added after a milestone has fired is
 * called at once. Public methods are synchronized on the instance, so callbacks run while holding
 * its lock.
 */
package com.alibaba.wireless.init.interactive;

import java.util.ArrayList;

public class LaunchInteractiveManager {
    private boolean isInteractive;
    private boolean isLaunchCompleted;

    /**
     * One list serves both milestones, so each queued listener gets both notifications, whichever
     * method added it.
     */
    ArrayList<InteractiveCallback> listeners = new ArrayList<>();

    private static class InteractiveManagerHolder {
        /**
         * The holder class creates the instance lazily and thread-safely on the first getInstance
         * call.
         */
        private static LaunchInteractiveManager mInstance = new LaunchInteractiveManager();
    }

    public static LaunchInteractiveManager getInstance() {
        return InteractiveManagerHolder.mInstance;
    }

    public synchronized void addListenerWhenInteractive(InteractiveCallback cb) {
        if (isInteractive) {//已经可交互状态则直接回调
            cb.onLaunchInteractive();
        } else {//否则加一个监听
            listeners.add(cb);
        }
        clearListenerIfNeeded();
    }

    public synchronized void addListenerWhenLaunchCompleted(InteractiveCallback cb) {
        if (isLaunchCompleted) {//已经launch完成直接回调
            cb.onLaunchCompleted();
        } else {//否则加一个监听
            listeners.add(cb);
        }
        clearListenerIfNeeded();
    }

    /**
     * Listeners are kept until both milestones have fired, since each may still be owed the other
     * notification.
     */
    private void clearListenerIfNeeded() {
        if (isInteractive && isLaunchCompleted){//是交互状态，也launch完成，则可清理listeners
            listeners.clear();
        }
    }

    public synchronized void onInteractive() {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onLaunchInteractive();
            }
        }
        // The flag is set only after the loop, so a listener added from inside a callback is
        // queued and reached by the same loop.
        isInteractive = true;
        clearListenerIfNeeded();
    }

    public synchronized void onLaunchCompleted() {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onLaunchCompleted();
            }
        }
        isLaunchCompleted = true;
        clearListenerIfNeeded();
    }


}
