/*
 * Event carrying a FilterCollection: the constructor stores the given reference and the getter
 * returns that same object.
 */
package com.alibaba.wireless.home.findfactory.event;

import com.alibaba.wireless.home.findfactory.filter.FilterCollection;

/**
 * 刷新结果列表
 * */
public class RefreshListEvent {
    private FilterCollection filterCollection;

    public RefreshListEvent(FilterCollection filterCollection) {
        this.filterCollection = filterCollection;
    }

    public FilterCollection getFilterCollection() {
        return filterCollection;
    }
}
