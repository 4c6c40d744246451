/*
 * Shows a seller's offer list, built from the page URL, as a two-column grid or a single-column
 * list, with header tabs that change the sort order. parseQueryDataWithUrl rebuilds the query
 * parameters from mUrl. Every request goes through loadWNOfferDataWithParams, which writes the
 * page number and sort type into the shared mOfferQueryParams before calling WNOfferMTop.
 * Responses reach dealWithOfferData, which resets or extends mOfferDataList, passes it back to the
 * adapter, toggles the no-result view and drives the load-more footer. Tab changes restart at page
 * one, load-more callbacks from the recycler view fetch the next page, and item taps open an
 * offer's detail URL tagged with this page's spm value.
 */
package com.alibaba.wireless.winport.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.windvane.forwing.util.ForwardHelper;
import com.alibaba.wireless.winport.adapter.offer.WNOfferAdapter;
import com.alibaba.wireless.winport.helper.WNOfferHelper;
import com.alibaba.wireless.winport.helper.WNShareHelper;
import com.alibaba.wireless.winport.model.WNOfferQueryParams;
import com.alibaba.wireless.winport.model.WNPageSpm;
import com.alibaba.wireless.winport.model.WNShareModel;
import com.alibaba.wireless.winport.mtop.WNRequestListener;
import com.alibaba.wireless.winport.mtop.offer.WNOfferMTop;
import com.alibaba.wireless.winport.mtop.offer.WNSortType;
import com.alibaba.wireless.winport.mtop.offer.model.WNOfferAppData;
import com.alibaba.wireless.winport.mtop.offer.model.WNOfferContent;
import com.alibaba.wireless.winport.mtop.offer.model.WNOfferData;
import com.alibaba.wireless.winport.mtop.offer.model.WNOfferResult;
import com.alibaba.wireless.winport.uikit.recyclerview.IWNOnLoadMore;
import com.alibaba.wireless.winport.uikit.recyclerview.WNRecyclerView;
import com.alibaba.wireless.winport.uikit.recyclerview.WNSpaceItemDecoration;
import com.alibaba.wireless.winport.uikit.widget.WNLoadStateView;
import com.alibaba.wireless.winport.uikit.widget.offer.WNOfferEmptyHeaderView;
import com.alibaba.wireless.winport.uikit.widget.offer.WNOfferHeaderView;
import com.alibaba.wireless.winport.uikit.widget.offer.WNOfferIndicateTopView;
import com.alibaba.wireless.winport.uikit.widget.offer.WNOfferNoResultView;
import com.alibaba.wireless.winport.uikit.widget.offer.WNOfferTabLayout;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WNOfferActivity extends WNBaseShareActivity implements IWNOnLoadMore, WNOfferTabLayout.IonSortTypeChange,
        TRecyclerView.OnItemClickListener {

    /**
     * Spm value counted on every resume and appended to each detail URL opened from the list.
     */
    private static final String SPM = "a262fh.11431653.0.0";

    //列表数据
    private WNRecyclerView mRecyclerView;
    //头部信息
    private WNOfferHeaderView mOfferHeaderView;
    //顶部高亮
    private WNOfferIndicateTopView mIndicateTopView;
    //适配器
    private WNOfferAdapter mOfferAdapter;
    //查询相关参数
    private WNOfferQueryParams mOfferQueryParams;
    //列表数据融合
    private List<WNOfferData> mOfferDataList = new ArrayList<>();
    //页码
    private volatile int mPageIndex;
    //loading foot view
    private WNLoadStateView mLoadFooterView;
    //网格模式下的间距
    private WNSpaceItemDecoration mItemDecoration;
    //显示展示方式
    private volatile boolean mIsDisplayList;
    //空页面
    private WNOfferNoResultView mOfferNoResultView;

    @Override
    protected void onDestroy() {
        if (mOfferDataList != null) {
            mOfferDataList.clear();
        }
        if (mRecyclerView != null) {
            mRecyclerView.setOnLoadMore(null);
            mRecyclerView.setOnItemClickListener(null);
        }
        if (mOfferHeaderView != null) {
            mOfferHeaderView.setSortTypeChange(null);
        }
        super.onDestroy();
    }

    @Override
    public WNShareModel getShareModel() {
        return WNShareHelper.getWNShareModel();
    }

    @Override
    public void onLoadMore(View rawView) {
        // A load-more callback that arrives while the activity is closing is ignored, so no
        // request is sent and the page number does not advance.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        //加载更多的数据
        loadWNOfferDataWithParams(true, mOfferQueryParams.getSortType());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        String newUrl = intent.getStringExtra("URL");
        if (TextUtils.isEmpty(newUrl)) {
            return;
        }
        // Spm parameters are ignored in the comparison, so the same query opened from another
        // entry point keeps the current list; only a different URL reloads.
        if (TextUtils.equals(WNPageSpm.getUrlWithoutSpm(mUrl), WNPageSpm.getUrlWithoutSpm(newUrl))) {
            return;
        }
        getIntentExtraParams(intent);
        loadActivityRelativeData();
    }

    @Override
    public void findAllViewsByIds() {
        mLoadView = (CommonAssembleView) findViewById(R.id.activity_wn_offer_load);
        mIndicateTopView = (WNOfferIndicateTopView) findViewById(R.id.activity_wn_offer_indicate);
        //搜素的时候，如果没有结果，就有这个，第一次不显示
        mOfferNoResultView = (WNOfferNoResultView) findViewById(R.id.activity_wn_offer_no_result);
        mOfferHeaderView = (WNOfferHeaderView) findViewById(R.id.activity_wn_offer_header_view);
        mRecyclerView = (WNRecyclerView) findViewById(R.id.activity_wn_offer_recycler_view);
        //设置顶部高亮RecyclerView
        mIndicateTopView.setScrollView(mRecyclerView);
        //初始化RecyclerView-attrs
        setUpRecyclerViewAttrs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmManager.getInstance().addSpmCnt(SPM, "custom");
    }

    @Override
    public void loadActivityRelativeData() {
        //显示Load-View
        showLoadView();
        //Offer查询参数
        parseQueryDataWithUrl();
        //设置MemberId
        mOfferHeaderView.setMemberId(mMemberId);
        mOfferNoResultView.setMemberId(mMemberId);
        //pageIndex
        mPageIndex = 1;
        //设置Tab
        int currentTabIndex = WNSortType.getSortIndexWithType(mOfferQueryParams.getSortType());
        mOfferHeaderView.setCurrentTabWithIndex(currentTabIndex);
    }

    @Override
    public void registerRelativeListener() {
        mRecyclerView.setOnLoadMore(this);
        mOfferHeaderView.setSortTypeChange(this);
        mRecyclerView.setOnItemClickListener(this);
    }

    @Override
    public void onSortTypeChange(String sortType, boolean isChangeDisplay) {
        if (mIndicateTopView != null) {
            mIndicateTopView.hide();
        }
        if (isChangeDisplay) {
            //改变展示方式
            switchOfferDisplayType();
        } else {
            //加载数据
            if (!TextUtils.isEmpty(sortType)) {
                loadWNOfferDataWithParams(false, sortType);
            }
            //滚动到顶部
            if (mRecyclerView != null) {
                // Any exception from the scroll is swallowed, so a failed scroll cannot break the
                // sort change.
                try {
                    mRecyclerView.scrollToPosition(0);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.activity_wn_offer_layout;
    }

    @Override
    public void onItemClick(TRecyclerView recyclerView, View rawView, int position, long id) {
        if (mOfferDataList == null || mOfferDataList.isEmpty()) {
            return;
        }
        WNOfferData wnOfferData = mOfferDataList.get(position % mOfferDataList.size());
        if (wnOfferData != null) {
            ForwardHelper.forwardWithUrl(null, WNPageSpm.getUrlWithSpmValue(wnOfferData.getDetailUrl(), SPM));
        }
    }

    /**
     * 解析Url，生成Offer-Params
     */
    private void parseQueryDataWithUrl() {
        //Offer查询参数
        mOfferQueryParams = WNOfferHelper.buildOfferQueryParamsWithUrl(mUrl);
        if (!TextUtils.isEmpty(mOfferQueryParams.getTitle())) {
            //Title不为空
            mOfferHeaderView.setTitleWithIsAll(false, mOfferQueryParams.getTitle());
        } else if (TextUtils.isEmpty(mOfferQueryParams.getCatId()) && TextUtils.isEmpty(mOfferQueryParams.getCatPid())) {
            //title为空，catId为空，catPid为空，全部分类
            mOfferHeaderView.setTitleWithIsAll(true, mOfferQueryParams.getKeywords());
        } else {
            //具体分类的标题没有传过来
            mOfferHeaderView.setTitleWithIsAll(false, mOfferQueryParams.getTitle());
        }
    }

    /**
     * 设置RecyclerView属性
     */
    private void setUpRecyclerViewAttrs() {
        mRecyclerView.setHasFixedSize(true);
        mOfferAdapter = new WNOfferAdapter();

        mLoadFooterView = new WNLoadStateView(WNOfferActivity.this);
        final WNOfferEmptyHeaderView offerEmptyHeaderView = new WNOfferEmptyHeaderView(this);

        final GridLayoutManager layoutManager = new GridLayoutManager(WNOfferActivity.this, 2);
        mItemDecoration = new WNSpaceItemDecoration(5, 12);

        mRecyclerView.addFooterView(mLoadFooterView);
        mRecyclerView.addHeaderView(offerEmptyHeaderView);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mOfferAdapter);
        mRecyclerView.addItemDecoration(mItemDecoration);
    }

    /**
     * 切换Offer展示方式
     */
    private void switchOfferDisplayType() {
        if (mOfferHeaderView != null) {
            mOfferHeaderView.show();
        }

        final LinearLayoutManager layoutManager;
        if (mIsDisplayList) {
            layoutManager = new GridLayoutManager(WNOfferActivity.this, 2);
            if (mItemDecoration != null) {
                mRecyclerView.addItemDecoration(mItemDecoration);
            }
        } else {
            layoutManager = new LinearLayoutManager(WNOfferActivity.this);
            if (mItemDecoration != null) {
                mRecyclerView.removeItemDecoration(mItemDecoration);
            }
        }

        // The flag flips only after the branch, and the adapter is set again after the new layout
        // manager so the items are rebuilt for the new display type.
        mIsDisplayList = !mIsDisplayList;
        mOfferAdapter.setDisplayType(mIsDisplayList);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mOfferAdapter);
    }

    /**
     * 获得数据以后，开始处理数据
     */
    private void dealWithOfferData(WNOfferResult offerResult) {
        final WNOfferContent offerContent = offerResult.getContent();

        if (mIndicateTopView != null && offerContent.getTotalCount() > 0) {
            //设置数量
            mIndicateTopView.setIndicateTotalNum(offerContent.getTotalCount());
        }

        WNOfferAppData offerAppData = offerContent.getAppdata();
        List<WNOfferData> offerDataList = offerContent.getOfferModuleList();
        if (offerDataList != null && !offerDataList.isEmpty() && mOfferAdapter != null && offerAppData != null) {
            //保证recycler view可见
            if (mRecyclerView != null && mRecyclerView.getVisibility() != View.VISIBLE) {
                // Makes the list visible again after an earlier empty result had hidden it.
                showOrHideWhenLoadFinish(false);
            }

            // The page number stored in the params decides between replacing and appending.
            if (mOfferQueryParams.getPageIndex() == 1) {
                mOfferDataList.clear();
            }
            mOfferDataList.addAll(offerDataList);
            if (mRecyclerView != null) {
                mRecyclerView.setLoadMore(offerAppData.isHasMore());
            }
            //重新设置数据
            mOfferAdapter.setOfferDatas(mOfferDataList, offerContent.isPicAuth(), offerContent.isPriceAuth(), offerContent.isSelfLogin());
        } else {
            //如果是第一页到的，则显示没有结果
            if (mPageIndex == 1) {
                showOrHideWhenLoadFinish(true);
            }
            if (offerContent.getTotalCount() == 0) {
                if (mRecyclerView != null) {
                    mRecyclerView.setLoadMore(false);
                }
            }
        }
        // The footer shows that more is coming only when hasMore is true and the total is above 0;
        // hasMore true with a total of 0 shows the finished state.
        if (offerAppData != null) {
            if (mLoadFooterView != null) {
                mLoadFooterView.setVisibility(View.VISIBLE);
                //底部显示加载完成
                mLoadFooterView.setLoadState(offerAppData.isHasMore() && offerContent.getTotalCount() > 0);
            }
        }
    }

    /**
     * loading view 完成以后，显示和隐藏的行为
     */
    private void showOrHideWhenLoadFinish(boolean isShow) {
        //Offer-No-Result
        if (mOfferNoResultView != null) {
            mOfferNoResultView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        //Indicate-Top-View
        if (mIndicateTopView != null) {
            mIndicateTopView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
        //RecyclerView
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
        //offer-header-view
        if (mOfferHeaderView != null) {
            mOfferHeaderView.showOrHideTabLayout(!isShow);
        }
    }

    /**
     * 根据查询参数查询数据
     */
    private void loadWNOfferDataWithParams(boolean isLoadMore, String sortType) {
        if (isLoadMore) {
            ++mPageIndex;
        } else {
            mPageIndex = 1;
        }
        mOfferQueryParams.setSortType(sortType);
        mOfferQueryParams.setPageIndex(mPageIndex);
        final WNOfferQueryParams requestParams = mOfferQueryParams;
        final int requestPageIndex = mPageIndex;

        WNOfferMTop.loadOfferListDataWithParams(mMemberId, mOfferQueryParams, new WNRequestListener<WNOfferResult>() {
            @Override
            public void onUIDataArrive(Object tag, WNOfferResult offerResult) {
                // A response for a query that has since been replaced is ignored.
                if (requestParams != mOfferQueryParams || requestPageIndex != mPageIndex
                        || !TextUtils.equals(sortType, mOfferQueryParams.getSortType())) {
                    return;
                }
                //Dismiss-load
                hideLoadView();
                // The load view is hidden before this check, so it is dismissed even when the
                // activity is closing.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (offerResult == null || offerResult.getContent() == null) {
                    // Missing content on page one shows the no-result view; on later pages the
                    // current list is kept.
                    if (mPageIndex == 1) {
                        showOrHideWhenLoadFinish(true);
                    }
                    return;
                }
                if (mRecyclerView != null) {
                    // Marks the load as finished before the data is handed to dealWithOfferData.
                    mRecyclerView.setLoadDataFinish(true);
                }
                dealWithOfferData(offerResult);
            }
        });
    }
}
