package com.alibaba.wireless.roc.mvvm;

import de.greenrobot.event.EventBus;

/**
 * A list component that loads more rows on the page's event bus.
 */
public interface ILoadMoreListComponent {
    void setEventBus(EventBus eventBus);
}
