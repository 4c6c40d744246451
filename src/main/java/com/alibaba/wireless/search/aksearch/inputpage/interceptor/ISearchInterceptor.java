package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;

/**
 * One link of the chain that handles a search from the input page.
 */
public interface ISearchInterceptor {

    void execute(SearchModel model);

    void setNext(ISearchInterceptor next);

    /**
     * @return true when this link handled the search and the rest of the chain is skipped
     */
    boolean onSearch(SearchModel model);

    void onInit();

    void onDestroy();
}
