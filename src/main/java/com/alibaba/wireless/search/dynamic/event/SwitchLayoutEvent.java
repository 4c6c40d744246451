package com.alibaba.wireless.search.dynamic.event;

/**
 * Posted when a result tab switches between list and grid.
 */
public class SwitchLayoutEvent {

    private final String layoutType;
    private final String tabCode;

    public SwitchLayoutEvent(String layoutType) {
        this(layoutType, null);
    }

    public SwitchLayoutEvent(String layoutType, String tabCode) {
        this.layoutType = layoutType;
        this.tabCode = tabCode;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public String getTabCode() {
        return tabCode;
    }
}
