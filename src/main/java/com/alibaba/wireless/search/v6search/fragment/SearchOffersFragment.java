/*
 * Abstract base for a search-result tab that shows offers in a SearchOfferCommonAssembleView and
 * leaves all fetching to an ISearchOfferPresenter. The presenter calls back through the
 * ISearchOfferView methods to set or append lists and to show or hide the loading, no-data and
 * no-network views. A subclass must assign presenter in its onCreate, because onActivityCreated
 * reads the intent into a filter model, hands it to the presenter and requests the first page.
 * Further pages come from the adapter's preload callbacks: preLoadMore asks for the next page and
 * loadMoreComplete reopens preloading. The host must be a V6SearchResultActivity, since
 * onCreateView casts to it.
 */
package com.alibaba.wireless.search.v6search.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.search.request.search.SearchUserInfo;
import com.alibaba.wireless.search.v5search.listener.OnRecyclerViewScrollChangeListener;
import com.alibaba.wireless.search.v6search.V6SearchResultActivity;
import com.alibaba.wireless.search.v6search.adapter.SearchOfferAdapter;
import com.alibaba.wireless.search.v6search.holder.MergeSupplierOfferViewHolder;
import com.alibaba.wireless.search.v6search.listener.ISearchPreLoadListener;
import com.alibaba.wireless.search.v6search.model.V6SearchFilterModel;
import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.search.v6search.net.SearchNetUtil;
import com.alibaba.wireless.widget.pager.LazyFragmentPagerAdapter;
import com.alibaba.wireless.search.v6search.presenter.ISearchOfferPresenter;
import com.alibaba.wireless.search.v6search.presenter.ISearchOfferView;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.search.v6search.util.SearchUtil;
import com.alibaba.wireless.search.v6search.view.SearchOfferCommonAssembleView;
import com.alibaba.wireless.search.v6search.view.SearchOfferRecyclerView;
import com.alibaba.wireless.search.v6search.view.V6SearchResultView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.util.List;

public abstract class SearchOffersFragment extends TabPagerBaseFragment implements View.OnClickListener, DiagnoseKey, OnRecyclerViewScrollChangeListener, ISearchPreLoadListener, LazyFragmentPagerAdapter.Laziable, ISearchOfferView, AliRecyclerView.OnLoadMoreListener {
    public static final String SEARCH_FROM_INPUT = "from_input";
    public static final String SEARCH_FROM_QUICK_FILTER = "from_quick_filter";
    public static final String SEARCH_FROM_INNER = "from_inner";
    public static final String SEARCH_FROM_SUG = "from_sug";
    public static final String SEARCH_FROM_ACTIVITY = "from_activity";
    public static final String SEARCH_FROM_FILTER = "from_filter";
    /**
     * Taken from contentBaseView in onActivityCreated and null before then, which is why most view
     * callbacks check it.
     */
    private SearchOfferRecyclerView searchOfferRecyclerView = null;
    protected SearchOfferCommonAssembleView contentBaseView = null;
    protected String keyword;
    protected V6SearchFilterModel filterModel;
    protected long currentPage = 1;
    protected ISearchOfferPresenter presenter;
    protected String pageId = null;
    private V6SearchResultView parentView;
    /**
     * Kept so a show type set before the view exists is still applied in onActivityCreated; starts
     * as "img".
     */
    private String showType = "img";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("v6_search", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d("v6_search", "onCreateView");
        contentBaseView = new SearchOfferCommonAssembleView(getActivity(), null);
        // The content view is wrapped in a new FrameLayout, and that layout becomes the fragment's
        // root view.
        FrameLayout frameLayout = new FrameLayout(container.getContext());
        frameLayout.addView(contentBaseView);
        // Throws ClassCastException if the host activity is not a V6SearchResultActivity.
        parentView = ((V6SearchResultActivity) getActivity()).getResultView();
        return frameLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("v6_search", "onActivityCreated");
        contentBaseView.setVisibility(View.VISIBLE);
        contentBaseView.setShowTpye(showType);
        searchOfferRecyclerView = contentBaseView.getRecyclerView();
        // Scroll, load-more and merged-supplier taps on the list all report back to this fragment.
        searchOfferRecyclerView.setRecyclerViewScroll(this);
        searchOfferRecyclerView.setOnLoadMoreListener(this);
        // Tapping a merged-supplier item sets uniqfield to "pic_tag_id" and leaves it to the
        // subclass's requestData whether to reload.
        searchOfferRecyclerView.setClickMergeSupplierHolderClickListener(new MergeSupplierOfferViewHolder.ClickMergeSupplierHolderListener() {
            @Override
            public void onClick() {
                filterModel.setUniqfield("pic_tag_id");
                requestData(filterModel);
            }
        });
        // The adapter gets the inner RecyclerView and this fragment as preload listener, so
        // preLoadMore and preLoadFinished are called back here.
        SearchOfferAdapter searchOfferAdapter = (SearchOfferAdapter) searchOfferRecyclerView.getAdapter();
        if (searchOfferAdapter != null) {
            searchOfferAdapter.setRecyclerView(searchOfferRecyclerView.getmRecyclerView());
            searchOfferAdapter.setPreLoadListener(this);

        }
        // initIntent must run first because it gives the presenter its filter model; presenter
        // must already be set by the subclass or this throws.
        initIntent();
        showLoadingView();
        presenter.requestFirstPageOffer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The filter is stored under "filterModel" after conversion to the parcelable
        // SearchFilterModel type.
        outState.putParcelable("filterModel", SearchUtil.v6SearchFilterModelToSearchFilterModel(filterModel));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("v6_search", "onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("v6_search", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("v6_search", "onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("v6_search", "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("v6_search", "onDestroy");

        // Presenter must be non-null here as well, so a subclass that never set it fails on
        // destroy.
        presenter.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("v6_search", "onDetach");
    }

    @Override
    public void onClick(View v) {
        // The offer id is read from the clicked view's tag; if no tag was set, the event carries
        // "offer_id=null".
        Object offerId = v.getTag(R.id.search_offer_list_item);
        // Each of the four known sortType values sends its own click event; any other sort type
        // sends nothing.
        if ("pop".equals(sortType)) {
            // 销量推荐
            UTLog.pageButtonClickExt("search_btn_search_result_product_tab_pop_item_click", "offer_id=" + offerId);
        }
        if ("booked".equals(sortType)) {
            // 最近预定
            UTLog.pageButtonClickExt("search_btn_search_result_product_tab_booked_item_click", "offer_id=" + offerId);
        }
        if ("price".equals(sortType)) {
            // 价格
            UTLog.pageButtonClickExt("search_btn_search_result_product_tab_price_item_click", "offer_id=" + offerId);
        }
        if ("distance".equals(sortType)) {
            // 距离优先
            UTLog.pageButtonClickExt("search_btn_search_result_product_tab_distancesort_item_click", "offer_id=" + offerId);
        }
    }

    @Override
    public void onTabChanged(int position) {

    }

    @Override
    public void setViewShowTypeStr(String showTypeStr) {
        // The value is kept and applied at once if the view exists; otherwise onActivityCreated
        // applies it later.
        super.setViewShowTypeStr(showTypeStr);
        this.showType = showTypeStr;
        if (contentBaseView != null) {
            contentBaseView.setShowTpye(showTypeStr);
        }
    }

    @Override
    public void showNewPeople(SearchUserInfo info) {

    }

    @Override
    public void onRecyclerViewScrollUp(RecyclerView recyclerView, float dy) {
        // Scrolling in either direction clears the list's gesture float.
        if (searchOfferRecyclerView != null) {
            searchOfferRecyclerView.clearGestureFloat();
        }
    }

    @Override
    public void onRecyclerViewscrollDown(RecyclerView reyclerView, float dy) {
        if (searchOfferRecyclerView != null) {
            searchOfferRecyclerView.clearGestureFloat();
        }
    }

    /**
     * Rebuilds the keyword and filter model from the host's intent each time it is called and
     * replaces the presenter's filter model with the new one.
     */
    private void initIntent() {
        keyword = SearchIntentUtil.getKey(getContext());
        filterModel = SearchNetUtil.initFilterModel(getContext());
        presenter.setFilterModel(filterModel);

        final String type = SearchIntentUtil.getValueByIntent(getContext(), "type");
        // A "type" extra that is not a number is only logged and otherwise ignored.
        if (!TextUtils.isEmpty(type)) {
            try {
                Integer.parseInt(type);
            } catch (NumberFormatException e) {
                Log.e("SearchOffersFragment", "NumberFormatException");
            }
        }
    }

    /**
     * List load-more events do nothing here; next pages arrive through preLoadMore.
     */
    @Override
    public void loadMore() {

    }


    public void onNewIntent() {
        // The instanceof check also covers a null context, so a detached fragment skips the
        // reload.
        if (getContext() != null && getContext() instanceof Activity) {
            initIntent();
            showLoadingView();
            // Unlike the first load, this passes the current sort order to the presenter.
            presenter.requestFirstPageOffer(isSortOrder());
        }
    }

    public int getLastVisibleItemPosition() {
        // Returns 0 until onCreateView has built the content view.
        if (contentBaseView == null) {
            return 0;
        }
        return contentBaseView.getLastVisibleItemPosition();
    }

    public void scrollToTop() {
        if (searchOfferRecyclerView != null && searchOfferRecyclerView.getmRecyclerView() != null) {
            //如果超过50条，先闪到第50条，然后再飞到顶部
            if (searchOfferRecyclerView.getAdapter().getItemCount() > 50) {
                searchOfferRecyclerView.getmRecyclerView().scrollToPosition(50);
            }

            searchOfferRecyclerView.getmRecyclerView().smoothScrollToPosition(0);
        }
    }


    @Override
    public void showNoDataView() {
        if (contentBaseView != null) {
            // The list is hidden while the no-data view shows, and dismissNoDataView undoes both
            // changes.
            contentBaseView.showNoData(true);
            searchOfferRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissNoDataView() {
        if (contentBaseView != null) {
            contentBaseView.showNoData(false);
            searchOfferRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadingView() {
        if (contentBaseView != null) {
            // The loading view is addressed by its class name, and dismissLoadingView must pass
            // the same string to remove it.
            contentBaseView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    @Override
    public void dismissLoadingView() {
        Log.d("v6_search", "contentBaseView " + contentBaseView + "loading");
        if (contentBaseView != null) {
            contentBaseView.dismiss("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    @Override
    public void showNoNetView() {
        if (contentBaseView != null) {
            // The no-network view's retry calls noNet, which refetches the current page.
            contentBaseView.show(CommonViewContexts.NO_NET).handler(noNet);
        }
    }

    @Override
    public void dismissNoNetView() {
        if (contentBaseView != null) {
            contentBaseView.dismiss(CommonViewContexts.NO_NET);
        }
    }

    /**
     * Retry handler that asks the presenter to load the current page again rather than restart
     * from page one.
     */
    protected AlibabaNoView.OnNoViewCallBack noNet = new AlibabaNoView.OnNoViewCallBack() {
        @Override
        public void tryAgainHandler() {
            presenter.reGetCurrentPageOffer();
        }
    };

    private AlibabaNoView.OnNoViewCallBack noData = new AlibabaNoView.OnNoViewCallBack() {
        @Override
        public void tryAgainHandler() {
            presenter.reGetCurrentPageOffer();
        }
    };


    @Override
    public void loadMoreComplete(boolean hasMore) {
        if (searchOfferRecyclerView != null) {
            // hasMore goes to the list, and the preload flag is then reset so the adapter can
            // trigger the next page.
            searchOfferRecyclerView.loadMoreComplete(hasMore);
            preLoadFinished();
        }
    }

    @Override
    public void appendOfferList(List<V6SearchItemModel> list) {
        if (searchOfferRecyclerView != null) {
            searchOfferRecyclerView.appendList(list);
        }
    }

    @Override
    public void setOfferList(List<V6SearchItemModel> list) {
        if (searchOfferRecyclerView != null) {
            searchOfferRecyclerView.setList(list);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (searchOfferRecyclerView != null) {
            searchOfferRecyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void preLoadMore() {
        // Reached when the adapter decides to preload, before the user hits the end of the list.
        presenter.requestNextPageOffer();
    }

    /**
     * Assumes the list view exists and its adapter is a SearchOfferAdapter.
     */
    @Override
    public void preLoadFinished() {
        ((SearchOfferAdapter) searchOfferRecyclerView.getAdapter()).setPreLoadFinished(true);
    }
}
