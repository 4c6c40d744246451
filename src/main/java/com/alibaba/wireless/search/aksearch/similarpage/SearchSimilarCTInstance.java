/*
 * Page instance for the similar-items page: the two-argument constructor, used by
 * SearchSimilarFragment with its layout repertory, sets the container type to SearchSimilarPage,
 * while the one-argument form keeps the base type.
 */
package com.alibaba.wireless.search.aksearch.similarpage;

import android.content.Context;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;

public class SearchSimilarCTInstance extends PageSDKInstance {
    public SearchSimilarCTInstance(Context context) {
        super(context);
    }

    public SearchSimilarCTInstance(Context context, IRepertory repertory) {
        super(context, repertory);
        mContainerType = "SearchSimilarPage";
    }
}
