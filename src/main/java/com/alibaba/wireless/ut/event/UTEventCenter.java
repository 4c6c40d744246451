package com.alibaba.wireless.ut.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands tracking events to the registered observers.
 */
public class UTEventCenter {

    public interface IUTEventObserver {
        void onEvent(UTEvent event);
    }

    private static final UTEventCenter DEFAULT = new UTEventCenter();

    private final List<IUTEventObserver> observers = new CopyOnWriteArrayList<>();

    public static UTEventCenter getDefault() {
        return DEFAULT;
    }

    public void register(IUTEventObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregister(IUTEventObserver observer) {
        observers.remove(observer);
    }

    public void post(UTEvent event) {
        for (IUTEventObserver observer : observers) {
            observer.onEvent(event);
        }
    }
}
