/*
 * Maps a mode string to a paging strategy: page mode gets index paging starting from currPage, and
 * offset, custom or any other mode falls back to offset paging.
 */
package com.alibaba.wireless.cybertron.component.list.paging;

public class DefaultPagingFactory {
    public static Paging create(String mode, String dataKey, int currPage) {
        switch (mode) {
            case Paging.MODE_OFFSET:
                return new DefaultOffsetPaging(dataKey);
            case Paging.MODE_PAGE:
                return new DefaultIndexPaging(dataKey, currPage);
            default:
                return new DefaultOffsetPaging(dataKey);
        }
    }
}
