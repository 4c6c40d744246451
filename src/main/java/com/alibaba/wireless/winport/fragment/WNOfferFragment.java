/*
 * Shows a store member's offers page by page in a two-column grid or a single-column list, with a
 * tab header that chooses sort order and display mode. initData wires up the recycler, builds
 * query params from mUrl and selects the first tab. A sort change reloads from page 1, and a
 * load-more from the recycler requests the next page; both go through loadWNOfferDataWithParams.
 * Its callback merges pages into mOfferDataList and updates the adapter and footer. The page
 * index, query params and accumulated list are shared by these paths, so initData must run before
 * any load.
 */
package com.alibaba.wireless.winport.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.windvane.forwing.util.ForwardHelper;
import com.alibaba.wireless.winport.adapter.offer.WNOfferAdapter;
import com.alibaba.wireless.winport.helper.WNOfferHelper;
import com.alibaba.wireless.winport.model.WNOfferQueryParams;
import com.alibaba.wireless.winport.mtop.WNRequestListener;
import com.alibaba.wireless.winport.mtop.offer.WNOfferMTop;
import com.alibaba.wireless.winport.mtop.offer.model.WNOfferAppData;
import com.alibaba.wireless.winport.mtop.offer.model.WNOfferContent;
import com.alibaba.wireless.winport.mtop.offer.model.WNOfferData;
import com.alibaba.wireless.winport.mtop.offer.model.WNOfferResult;
import com.alibaba.wireless.winport.uikit.recyclerview.IWNOnLoadMore;
import com.alibaba.wireless.winport.uikit.recyclerview.WNRecyclerView;
import com.alibaba.wireless.winport.uikit.recyclerview.WNSpaceItemDecoration;
import com.alibaba.wireless.winport.uikit.widget.WNLoadStateView;
import com.alibaba.wireless.winport.uikit.widget.offer.WNOfferIndicateTopView;
import com.alibaba.wireless.winport.uikit.widget.offer.WNOfferTabLayout;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WNOfferFragment extends WNBaseFragment
        implements IWNOnLoadMore, TRecyclerView.OnItemClickListener{

    private WNRecyclerView mRecyclerView;
    private WNOfferIndicateTopView mIndicateTop;
    private WNLoadStateView mLoadFooterView;
    private WNOfferTabLayout mOfferTabLayout;
    private WNOfferAdapter mOfferAdapter;
    private WNOfferQueryParams mOfferQueryParams;
    private WNSpaceItemDecoration mItemDecoration;

    /**
     * 1 for a fresh load; incremented once per load-more request.
     */
    private volatile int mPageIndex = 1;
    /**
     * False means grid mode, true means linear list mode.
     */
    private boolean mIsDisplayList;
    /**
     * Holds every page loaded so far for the current sort; page 1 replaces it.
     */
    private List<WNOfferData> mOfferDataList = new ArrayList<>();
    public static WNOfferFragment newInstance(String url) {
        WNOfferFragment fragment = new WNOfferFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Nulled here; the response callback returns early on mIsDestroyed before it would touch
        // the list.
        if (mOfferDataList != null) {
            mOfferDataList.clear();
            mOfferDataList = null;
        }

        // Listeners are detached so the recycler and tabs stop calling back into this destroyed
        // fragment.
        if (mRecyclerView != null) {
            mRecyclerView.setOnLoadMore(null);
            mRecyclerView.setOnItemClickListener(null);
        }

        if (mOfferTabLayout != null) {
            mOfferTabLayout.setSortTypeChange(null);
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Views are built only with an activity; without one the recycler gets no adapter, footer
        // or tab header.
        if (getActivity() != null) {
            setUpRecyclerViewAttrs();
        }
        showLoadView();
        // Must be built before any load, because loads read and write the page index and sort type
        // on it.
        mOfferQueryParams = WNOfferHelper.buildOfferQueryParamsWithUrl(mUrl);
        if (mOfferTabLayout != null) {
            mOfferTabLayout.setCurrentTabWithIndex(0);
        }
    }

    @Override
    public void onLoadMore(View view) {
        if (mIsDestroyed) {
            return;
        }
        // A load-more keeps the current sort type and only advances the page.
        loadWNOfferDataWithParams(true, mOfferQueryParams.getSortType());
    }

    @Override
    public void onItemClick(TRecyclerView recyclerView, View view, int position, long id) {
        if (mOfferDataList != null && !mOfferDataList.isEmpty()) {
            // The modulo wraps positions past the end, e.g. 10 items and position 12 open item 2.
            WNOfferData offerData = mOfferDataList.get(position % mOfferDataList.size());
            if (offerData == null) {
                return;
            }
            ForwardHelper.forwardWithUrl(null, offerData.getDetailUrl());
        }
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup parent, Bundle args) {
        View contentView = inflater.inflate(R.layout.fragment_wn_offer_layout, parent, false);
        mLoadView = (CommonAssembleView) contentView.findViewById(R.id.fragment_wn_offer_load);
        mRecyclerView = (WNRecyclerView) contentView.findViewById(R.id.fragment_wn_offer_recycler_view);
        mIndicateTop = (WNOfferIndicateTopView) contentView.findViewById(R.id.fragment_wn_offer_indicate);
        // The indicator follows this recycler's scrolling.
        mIndicateTop.setScrollView(mRecyclerView);

        registerListener();
        return contentView;
    }

    private void registerListener() {
        mRecyclerView.setOnLoadMore(this);
        mRecyclerView.setOnItemClickListener(this);
    }

    private void setUpRecyclerViewAttrs() {
        initOfferTabLayout();
        mLoadFooterView = new WNLoadStateView(getActivity());
        mOfferAdapter = new WNOfferAdapter();

        mRecyclerView.addFooterView(mLoadFooterView);
        // The tab layout is added as a header, so it scrolls together with the offers.
        mRecyclerView.addHeaderView(mOfferTabLayout);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // This decoration is used only in grid mode and is removed when switching to the list.
        mItemDecoration = new WNSpaceItemDecoration(5, 12);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setAdapter(mOfferAdapter);
    }

    private void initOfferTabLayout() {
        mOfferTabLayout = new WNOfferTabLayout(getActivity());
        mOfferTabLayout.setSortTypeChange(new WNOfferTabLayout.IonSortTypeChange() {
            @Override
            public void onSortTypeChange(String sortType, boolean displayTypeChange) {
                // A display change only re-lays out the loaded items; a sort change reloads from
                // page 1, and an empty sort type is ignored.
                if (mIndicateTop != null) {
                    mIndicateTop.hide();
                }
                if (displayTypeChange) {
                    switchOfferDisplayType();
                } else {
                    if (!TextUtils.isEmpty(sortType)) {
                        loadWNOfferDataWithParams(false, sortType);
                    }
                }
            }
        });
    }

    private void switchOfferDisplayType() {
        if (getActivity() == null) {
            return;
        }
        LinearLayoutManager layoutManager;
        // Toggles mode: from list it restores the decoration and a 2-column grid, from grid it
        // drops the decoration and uses a linear layout.
        if (mIsDisplayList) {
            if (mItemDecoration != null) {
                mRecyclerView.addItemDecoration(mItemDecoration);
            }
            layoutManager = new GridLayoutManager(getActivity(), 2);
        } else {
            if (mItemDecoration != null) {
                mRecyclerView.removeItemDecoration(mItemDecoration);
            }
            layoutManager = new LinearLayoutManager(getActivity());
        }

        // The flag flips before the adapter is told, so the adapter receives the new mode.
        mIsDisplayList = !mIsDisplayList;
        mOfferAdapter.setDisplayType(mIsDisplayList);
        mRecyclerView.setLayoutManager(layoutManager);
        // Setting the adapter again makes every row bind afresh for the new display type.
        mRecyclerView.setAdapter(mOfferAdapter);
    }

    private void dealWithOfferData(WNOfferResult offerResult) {
        WNOfferContent offerContent = offerResult.getContent();
        // The total is shown only when positive.
        if (mIndicateTop != null && offerContent.getTotalCount() > 0) {
            mIndicateTop.setIndicateTotalNum(offerContent.getTotalCount());
        }
        WNOfferAppData appData = offerContent.getAppdata();
        List<WNOfferData> offerDataList = offerContent.getOfferModuleList();
        // Merging requires a non-empty page, an adapter and app data; otherwise the loaded list
        // stays as it was.
        if (offerDataList != null
                && !offerDataList.isEmpty() && mOfferAdapter != null &&
                appData != null) {
            // 首次取数据需要清空列表
            if (mOfferQueryParams.getPageIndex() == 1) {
                // Example: a page-1 response replaces earlier items, while a page-3 response is
                // appended after pages 1 and 2.
                mOfferDataList.clear();
            }
            mOfferDataList.addAll(offerDataList);

            if (mRecyclerView != null) {
                // The server's hasMore flag decides whether the recycler may ask for another page.
                mRecyclerView.setLoadMore(appData.isHasMore());
            }
            mOfferAdapter.setOfferDatas(mOfferDataList, offerContent.isPicAuth(),offerContent.isPriceAuth(),offerContent.isSelfLogin());
        } else {
            // An empty page with total 0 turns load-more off; an empty page with a positive total
            // leaves it unchanged.
            if (offerContent.getTotalCount() == 0 && mRecyclerView != null) {
                mRecyclerView.setLoadMore(false);
            }
        }

        if (appData != null && mLoadFooterView != null) {
            mLoadFooterView.setVisibility(View.VISIBLE);
            // True only when more pages exist and the total is positive, e.g. hasMore true with
            // total 0 gives false.
            mLoadFooterView.setLoadState(appData.isHasMore() && offerContent.getTotalCount() > 0);
        }
    }

    private void loadWNOfferDataWithParams(boolean loadMore, String sortParams) {
        // Fresh loads restart at page 1, e.g. after pages 1 to 3 a sort change requests page 1.
        if (!loadMore) {
            mPageIndex = 1;
        } else {
            // Incremented before the request is sent.
            mPageIndex ++;
        }
        mOfferQueryParams.setSortType(sortParams);
        mOfferQueryParams.setPageIndex(mPageIndex);
        WNOfferMTop.loadOfferListDataWithParams(mMemberId, mOfferQueryParams,
                new WNRequestListener<WNOfferResult>() {
                    @Override
                    public void onUIDataArrive(Object tag, WNOfferResult result) {
                        // 请求商品数结束，隐藏加载主界面的动画
                        hideLoadView();

                        // The loader is hidden before this check, so it is dismissed even when a
                        // response arrives after destruction.
                        if (mIsDestroyed) {
                            return;
                        }

                        if(getActivity() == null){
                            return ;
                        }

                        // 数据加载结束
                        if (mRecyclerView != null) {
                            // Reported finished on every response that gets this far, including
                            // null or empty results.
                            mRecyclerView.setLoadDataFinish(true);
                        }

                        // A null result or content skips merging, leaving the list, load-more
                        // state and footer unchanged.
                        if (result != null && result.getContent() != null) {
                            dealWithOfferData(result);
                        }
                    }
                });
    }
}
