package com.alibaba.wireless.mvvm;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The view model a layout binds to: observable values by binding path, and the event bus on which
 * its views post events and its data changes are announced.
 */
public interface IViewModel {
    IObserableField getValue(String xpath);

    EventBus getEventBus();

    void updateData(Object data);

    Map<String, IObserableField> buildObservableFields();

    void forceSync();

    void notifySyncManager();
}
