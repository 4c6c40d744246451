package com.alibaba.wireless.search.dynamic.event;

/**
 * Posted when the filters change, so the filter icon shows whether any is set.
 */
public class FilterIconEvent {
}
