/*
 * Stops a search whose keyword is null or empty by returning true, with no navigation. A non-empty
 * keyword returns false.
 */
package com.alibaba.mro.search.inputv2.interceptor;

import android.text.TextUtils;

import com.alibaba.wireless.search.aksearch.inputpage.interceptor.AbstractSearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;

public class EmptySearchInterceptor extends AbstractSearchInterceptor {

    @Override
    public boolean onSearch(SearchModel searchModel) {
        if (TextUtils.isEmpty(searchModel.getKeyWord())) {
            return true;
        }
        return false;
    }
}
