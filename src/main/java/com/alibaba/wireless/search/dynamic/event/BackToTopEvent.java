package com.alibaba.wireless.search.dynamic.event;

/**
 * Posted to scroll the result list back to its top.
 */
public class BackToTopEvent {
}
