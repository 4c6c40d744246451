/*
 * Contract for list pagination state: callers pass each response to process with LOAD_MORE or
 * REFRESH, then use isHaveMore and getNextPageParam to decide on and build the next request.
 */
package com.alibaba.wireless.cybertron.component.list.paging;

import java.util.Map;

/**
 *
 * 分页翻页状态管理
 *
 *
 */

public interface Paging<T> {
    int LOAD_MORE = 0;
    int REFRESH = 1;

    String MODE_OFFSET = "offset";
    String MODE_PAGE = "page";
    String MODE_CUSTOM = "custom";

    String PAGE_INDEX_KEY = "pageIndex";
    String PAGE_OFFSET_KEY = "offset";
    String HAS_MORE_KEY = "hasMore";

    void process(T data, int loadType);

    Map<String, Object> getNextPageParam();

    boolean isHaveMore();

    int getCurrentItemNum();
}
