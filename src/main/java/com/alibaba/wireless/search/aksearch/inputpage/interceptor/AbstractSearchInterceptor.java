/*
 * Base for a chain of responsibility that handles a search. execute runs this link's onSearch. If
 * that returns false, the same SearchModel goes to the next link set by setNext. A true result
 * ends the chain. onInit and onDestroy are passed down the whole chain.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;

public abstract class AbstractSearchInterceptor implements ISearchInterceptor {

    private ISearchInterceptor mNextSearchInterceptor;

    /**
     * A null model stops the chain here. Returning true from onSearch means this link handled the
     * search, and later links are skipped.
     */
    @Override
    public void execute(SearchModel model) {
        if (model == null) {
            return;
        }
        boolean isResumed = this.onSearch(model);
        if (!isResumed && mNextSearchInterceptor != null) {
            mNextSearchInterceptor.execute(model);
        }
    }

    @Override
    public void setNext(ISearchInterceptor next) {
        this.mNextSearchInterceptor = next;
    }

    /**
     * Subclasses that override this must call super, or later links never get initialised.
     */
    @Override
    public void onInit() {
        if (mNextSearchInterceptor != null) {
            mNextSearchInterceptor.onInit();
        }
    }

    @Override
    public void onDestroy() {
        if (mNextSearchInterceptor != null) {
            mNextSearchInterceptor.onDestroy();
        }
    }
}
