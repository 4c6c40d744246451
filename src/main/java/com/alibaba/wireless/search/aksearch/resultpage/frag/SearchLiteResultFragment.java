/*
 * Lite search result fragment that renders results as a grid through a plain PageSDKInstance
 * backed by a TangpingLayoutProtocolRepertory. newInstance packs the URL, the logged-in member id,
 * the keywords from the context and the original filter model as JSON into string arguments, with
 * refresh disabled. After the base class sets up the recycler view, the renderer is switched to
 * grid layout and existing item decorations are replaced by one SearchGridItemDecoration.
 */
package com.alibaba.wireless.search.aksearch.resultpage.frag;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.repertoty.TangpingLayoutProtocolRepertory;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.search.dynamic.decoration.SearchGridItemDecoration;
import com.alibaba.wireless.user.LoginStorage;

public class SearchLiteResultFragment extends CyberDataTrackFragment {

    public static SearchLiteResultFragment newInstance(Context context, String url) {
        SearchLiteResultFragment fragment = new SearchLiteResultFragment();
        Bundle arg = new Bundle();
        arg.putString("URL", url);
        arg.putString("disable_refresh", "true");
        arg.putString("memberId", LoginStorage.getInstance().getMemberId());
        arg.putString("keywords", SearchIntentUtil.getKey(context));
        // The filter model is serialized when the fragment is created, so later filter changes do
        // not alter this argument.
        arg.putString("request", JSON.toJSONString(FilterManager.getInstance().getOrgFilterModel()));
        arg.putString("initialRequest", "true");
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected void createCtInstance() {
        mInstance = new PageSDKInstance(mPageContext, new TangpingLayoutProtocolRepertory());
        // The fragment is both the root and the render listener of the instance it creates here.
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        ((PageRenderer) mInstance.getRenderer()).setLayoutType("grid", true);
        initRecyclerViewDecoration();
    }

    protected void initRecyclerViewDecoration() {
        // Nothing can be decorated before the base class has created the recycler view.
        if (mRecyclerView == null) {
            return;
        }
        // Removing index 0 until the count reaches zero clears every decoration, so three
        // leftovers take three passes and only the grid decoration remains.
        while (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecoration(mRecyclerView.getItemDecorationAt(0));
        }
        SearchGridItemDecoration searchGridItemDecoration = new SearchGridItemDecoration();
        mRecyclerView.addItemDecoration(searchGridItemDecoration);
    }


}
