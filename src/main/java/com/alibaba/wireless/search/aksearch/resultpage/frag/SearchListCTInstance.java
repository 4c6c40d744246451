/*
 * Page container for the search list page. It shows loading when a request starts and records the
 * response trace id as a page property of the hosting activity before handing the response to the
 * superclass. On destroy it also tears down a SearchLayoutProtocolRepertory.
 */
package com.alibaba.wireless.search.aksearch.resultpage.frag;

import android.content.Context;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.search.aksearch.resultpage.repertoty.SearchLayoutProtocolRepertory;
import com.alibaba.wireless.ut.DataTrack;

public class SearchListCTInstance extends PageSDKInstance {

    public SearchListCTInstance(Context context) {
        super(context);
    }

    public SearchListCTInstance(Context context, IRepertory repertory) {
        super(context, repertory);
        mContainerType = "SearchListPage";
    }

    @Override
    protected void requestStartImpl() {
        this.onLoading();
    }

    @Override
    protected boolean requestSuccessImpl(LayoutProtocolDO lpdo) {
        // Without a root fragment there is no activity to tag, so the trace id is skipped, but the
        // response is still passed on.
        if (mRootFragment != null) {
            DataTrack.getInstance().updatePageProperty(mRootFragment.getActivity(), "traceId", lpdo.traceId);
        }
        // The superclass result is returned unchanged, so this override only adds tracking and
        // keeps the superclass outcome.
        return super.requestSuccessImpl(lpdo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The instanceof test also rejects a null repertory, so only this repertory type gets the
        // extra teardown.
        if (mRepertory instanceof SearchLayoutProtocolRepertory) {
            ((SearchLayoutProtocolRepertory) mRepertory).onDestroy();
        }
    }
}
