package com.alibaba.wireless.livecore.event;

import java.util.ArrayList;

/**
 * This is a process wide observer list. Every observer receives every posted event and must filter
 * by type itself.
 */
public class LiveEventCenter {
    private static LiveEventCenter sIntance;
    private ArrayList<IEventObserver> mObservers = new ArrayList<>();

    /**
     * This method is synchronized so that two threads calling it at first use cannot create two
     * instances.
     */
    public synchronized static LiveEventCenter getDefault() {
        if (sIntance == null) {
            sIntance = new LiveEventCenter();
        }
        return sIntance;
    }

    public void post(InteractiveEvent message) {
        // This locks on the class rather than the instance, so post, register and unregister all
        // exclude one another. An observer that calls register or unregister from inside onEvent
        // still re-enters on the same thread and changes the list during the loop, so the loop
        // walks a copy of the list.
        synchronized (LiveEventCenter.class) {
            ArrayList<IEventObserver> observers = new ArrayList<>(mObservers);
            for (int i = 0; i < observers.size(); i++) {
                observers.get(i).onEvent(message);
            }
        }
    }

    public void register(IEventObserver observer) {
        synchronized (LiveEventCenter.class) {
            // Null and duplicate observers are ignored, so each observer gets every event at most
            // once.
            if (observer != null && !mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    public void unregister(IEventObserver observer) {
        synchronized (LiveEventCenter.class) {
            if (observer != null && mObservers.contains(observer)) {
                mObservers.remove(observer);
                // The list is already empty at this point, so clearing it again has no further
                // effect.
                if (mObservers.isEmpty()){
                    destroy();
                }
            }
        }
    }

    private void destroy() {
        if (mObservers!=null) {
            mObservers.clear();
        }
    }

    public interface IEventObserver {
        void onEvent(InteractiveEvent message);
    }


}
