/*
 * Holds the single search interceptor that the input screen passes each search model to. The
 * instance is created lazily on the first getInstance call, and the interceptor stays null until
 * setSearchInterceptor is called.
 */
package com.alibaba.wireless.search.aksearch.inputpage;

import com.alibaba.wireless.search.aksearch.inputpage.interceptor.ISearchInterceptor;

public class SearchInterceptorManager {
    private ISearchInterceptor mSearchInterceptor;

    private SearchInterceptorManager() {
    }

    private static SearchInterceptorManager sInstance;


    public static SearchInterceptorManager getInstance() {
        if (sInstance == null) {
            sInstance = new SearchInterceptorManager();
        }
        return sInstance;
    }


    public void setSearchInterceptor(ISearchInterceptor searchInterceptor) {
        mSearchInterceptor = searchInterceptor;
    }

    public ISearchInterceptor getSearchInterceptor(){
        return mSearchInterceptor;
    }

}
