package com.alibaba.wireless.search.aksearch.inputpage.event;

/**
 * Posted when a tab of the input page is tapped, with the tab's tag.
 */
public class TabClickEvent {

    private final String tag;

    public TabClickEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
