package com.alibaba.wireless.search.v6search.listener;

/**
 * Asked by the offer adapter for the next page before the list reaches its end.
 */
public interface ISearchPreLoadListener {

    void preLoadMore();

    void preLoadFinished();
}
