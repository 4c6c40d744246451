package com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging;

/**
 * Works out which page to ask for next from the pages and items loaded so far.
 */
public interface IPaging<Item, Data> {

    String getRefreshPage();

    String getLoadMorePage();

    void processData(Data data);

    void processItem(Item first, Item last);

    /** No further page is left to load. */
    boolean endPaging();
}
