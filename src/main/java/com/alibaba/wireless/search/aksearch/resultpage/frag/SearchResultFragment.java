/*
 * Main search result fragment that builds its page through a SearchCTInstance with a
 * SearchLayoutProtocolRepertory. When the renderer is a MainPageRender, it forwards tab changes,
 * sort bar and ad views, and app bar linking to it. newInstance packs the scene name, keywords,
 * tab code, the serialized original filter model and the layout status for that tab into string
 * arguments, with load-more and refresh disabled. The fragment registers with the default EventBus
 * in onCreate and unregisters in onDestroy, so ChangeTabEvent reaches it only between those calls.
 */
package com.alibaba.wireless.search.aksearch.resultpage.frag;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.search.aksearch.event.ChangeTabEvent;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.LayoutStatusManager;
import com.alibaba.wireless.search.aksearch.resultpage.render.MainPageRender;
import com.alibaba.wireless.search.aksearch.resultpage.repertoty.SearchLayoutProtocolRepertory;
import com.alibaba.wireless.search.aksearch.uikit.PartnerRecyclerView;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class SearchResultFragment extends CyberDataTrackFragment {

    public static SearchResultFragment newInstance(Context context) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle arg = new Bundle();
        String sceneName = "search";
        String tabCode = SearchIntentUtil.getTabCode(context);
        // A missing or empty tab code from the intent falls back to productTab, and that same
        // value selects the layout status below.
        if (TextUtils.isEmpty(tabCode)) {
            tabCode = "productTab";
        }
        arg.putString("sceneName", sceneName);
        // The URL is built from the fixed scene name, so its query is always sceneName=search.
        arg.putString("URL", String.format("https://cybert.shop.example/search/index.html?sceneName=%s", sceneName));
        arg.putString("appName", "android");
        arg.putString("sortType", "normal");
        arg.putString("keywords", SearchIntentUtil.getKey(context));
        arg.putString("tabCode", tabCode);
        // The filter model is captured as JSON at creation time; later filter changes do not
        // update this argument.
        arg.putString("request", JSON.toJSONString(FilterManager.getInstance().getOrgFilterModel()));
        arg.putString("initialRequest", "true");
        // The layout status is looked up for the chosen tab code, after any fallback has been
        // applied.
        arg.putString("pageLayoutType", LayoutStatusManager.getInstance().getLayoutStatus(tabCode));
        arg.putString("enable_loadmore", "false");
        arg.putString("disable_refresh", "true");
        arg.putString("needSuperOrigin", "true");
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected void createCtInstance() {
        // Uses SearchCTInstance, whose onDestroy also tears down this
        // SearchLayoutProtocolRepertory.
        mInstance = new SearchCTInstance(mPageContext, new SearchLayoutProtocolRepertory());
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 监听Tab切换事件
     */
    @Subscribe
    public void onEvent(ChangeTabEvent event) {

        // Forwards only when the renderer is a MainPageRender that already has a tab component;
        // otherwise the event is silently dropped.
        if (event != null && mInstance.getRenderer() instanceof MainPageRender
                && ((MainPageRender) mInstance.getRenderer()).getSearchTabComponent() != null) {
                ((MainPageRender) mInstance.getRenderer()).getSearchTabComponent().changeTab(event);
        }

    }

    public void onRenderSortBar(View view) {
        if (mInstance != null && mInstance.getRenderer() instanceof MainPageRender && view != null) {
            // The view is shown only when the filter manager's render type equals Cybert and is
            // hidden otherwise, and the renderer receives the view in both cases.
            view.setVisibility("Cybert".equals(FilterManager.getInstance().getRenderType()) ? View.VISIBLE : View.GONE);
            ((MainPageRender) mInstance.getRenderer()).onRenderSortBar(view);
        }
    }

    public void onRenderAD(View view) {
        if (mInstance != null && mInstance.getRenderer() instanceof MainPageRender && view != null) {
            // Same visibility rule as the sort bar: visible only for the Cybert render type, and
            // the renderer gets the view either way.
            view.setVisibility("Cybert".equals(FilterManager.getInstance().getRenderType()) ? View.VISIBLE : View.GONE);
            ((MainPageRender) mInstance.getRenderer()).onRenderAd(view);
        }
    }

    public void onBindAppBarWithRecyclerView(PartnerRecyclerView recyclerView) {

        if (recyclerView != null && mInstance != null && mInstance.getRenderer() instanceof MainPageRender) {
            // Links both ways, with the recycler view and the app bar each set as the other's
            // partner, and only after that does the app bar snap to its partner's top.
            recyclerView.setPartner(((MainPageRender) mInstance.getRenderer()).getSearchAppBarLayout());
            ((MainPageRender) mInstance.getRenderer()).getSearchAppBarLayout().setPartner(recyclerView);
            ((MainPageRender) mInstance.getRenderer()).getSearchAppBarLayout().snapToPartnerTop();
        }
    }


    @Override
    public String getPageName() {
        // Constant page name, returned regardless of tab or keywords.
        return "AMNewSNOfferViewController";
    }
}
