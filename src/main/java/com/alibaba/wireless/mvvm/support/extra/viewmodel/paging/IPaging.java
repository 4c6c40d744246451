package com.alibaba.wireless.mvvm.support.extra.viewmodel.paging;

/**
 * Works out the page to ask for next from the pages loaded.
 */
public interface IPaging<Item, Data> {
    void processItem(Item first, Item last);

    void processData(Data data);

    String getLoadMorePage();

    String getRefreshPage();

    boolean endPaging();
}
