package com.alibaba.wireless.mvvm.support;

import android.content.Context;

import com.alibaba.wireless.mvvm.IViewModel;

import de.greenrobot.event.EventBus;

/**
 * Where a layout is bound: the object that hosts it (its events' subscriber), the context, the
 * view model, the binding path of the area and, for a list item, its position.
 */
public class BindContext {
    public Object viewHost;
    public Context context;
    public IViewModel iViewModel;
    public String currentXpath;
    public Integer position;
    /**
     * Where the bound views post their events; a list item posts on its list's bus. Null means the
     * view model's own bus.
     */
    public EventBus eventBus;

    public BindContext(Object viewHost, Context context) {
        this.viewHost = viewHost;
        this.context = context;
    }

    public EventBus getEventBus() {
        if (eventBus != null) {
            return eventBus;
        }
        return iViewModel == null ? null : iViewModel.getEventBus();
    }
}
