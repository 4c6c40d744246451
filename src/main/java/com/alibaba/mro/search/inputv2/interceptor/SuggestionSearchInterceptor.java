/*
 * Handles searches started from a suggestion that carries a URL. It opens that URL through Navn
 * and returns true. It returns false, leaving the search to other handling, when there is no
 * suggestion or the suggestion has an empty URL.
 */
package com.alibaba.mro.search.inputv2.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.AbstractSearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchSuggestionModel;

public class SuggestionSearchInterceptor extends AbstractSearchInterceptor {

    @Override
    public boolean onSearch(SearchModel searchModel) {
        // Typed searches have no suggestion model, so they are not handled here.
        if (searchModel.getSearchSuggestionModel() == null) {
            return false;
        }
        SearchSuggestionModel searchSuggestionModel = searchModel.getSearchSuggestionModel();
        if (!TextUtils.isEmpty(searchSuggestionModel.getUrl())) {
            Navn.from().to(Uri.parse(searchSuggestionModel.getUrl()));
            return true;
        }
        return false;
    }
}
