package com.alibaba.wireless.cybertron.component.list.paging;

/**
 * Paging state shared by the list components of the page being shown.
 */
public class PagingUtils {
    /** The lifecycle id of the current page's layout, sent with each page request. */
    public static String pageLifecycleId;
}
