/*
 * Page container for the main search page that shows its loading state when a request starts,
 * without calling the superclass request start. On destroy it also tears down its repertory when
 * that is a SearchLayoutProtocolRepertory.
 */
package com.alibaba.wireless.search.aksearch.resultpage.frag;

import android.content.Context;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.search.aksearch.resultpage.repertoty.SearchLayoutProtocolRepertory;

public class SearchCTInstance extends PageSDKInstance {

    public SearchCTInstance(Context context) {
        super(context);
    }

    public SearchCTInstance(Context context, IRepertory repertory) {
        super(context, repertory);
        // Only the repertory constructor sets the container type; the context-only constructor
        // leaves the inherited value unchanged.
        mContainerType = "SearchMainPage";
    }

    @Override
    protected void requestStartImpl() {
        this.onLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null mRepertory also fails the instanceof test, so no separate null check is needed.
        if (mRepertory instanceof SearchLayoutProtocolRepertory) {
            ((SearchLayoutProtocolRepertory) mRepertory).onDestroy();
        }
    }
}
