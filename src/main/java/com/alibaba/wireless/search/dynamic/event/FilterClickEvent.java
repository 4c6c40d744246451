package com.alibaba.wireless.search.dynamic.event;

/**
 * Posted when the filter button is tapped, to open the filter panel.
 */
public class FilterClickEvent {
}
