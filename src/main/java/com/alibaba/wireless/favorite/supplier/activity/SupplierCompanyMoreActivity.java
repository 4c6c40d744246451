/*
 * Shows one supplier's offers of a single kind in a paged list, loaded from a widget-service
 * request. The intent's shopTag picks the offer type and its sellerMemberId picks the seller.
 * getDomainModel builds the request once with page 1. The refresh, load-more and data-loaded
 * events then rewrite the request's page number and set the list footer state from the model's
 * hasMore and current page. Tapping an offer opens its detail page, and a closeActivity click
 * finishes the screen.
 */
package com.alibaba.wireless.favorite.supplier.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.base.FavoriteAnimActivity;
import com.alibaba.wireless.favorite.offer.view.SpaceDivider;
import com.alibaba.wireless.favorite.supplier.model.FavoriteCompanyOffer;
import com.alibaba.wireless.favorite.supplier.model.SupplierCompanyMoreModel;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SupplierCompanyMoreActivity extends FavoriteAnimActivity {
    /**
     * These shopTag values are mapped to offer type strings in getDomainModel; any other value
     * leaves mType as it was.
     */
    public static final int SUPPLIER_INTERESTS_PRIVILLEGE_OFFER = 1001;
    public static final int SUPPLIER_INTERESTS_NEW_OFFER = 1002;
    public static final int SUPPLIER_INTERESTS_PRIVATE_OFFER = 1003;
    public static final int SUPPLIER_INTERESTS_SPECIAL_OFFER = 1004;

    private TRecyclerView offerList;


    /**
     * Request JSON template, filled as sellerId, type, pageNum. sellerId is inserted unquoted, so
     * it must be numeric text for valid JSON. For example, seller 123, newOffer and page 1 give
     * {"sellerId":123,"type":"newOffer","pageSize":10,"pageNum":1}.
     */
    private String params = "{\"sellerId\":%s,\"type\":\"%s\",\"pageSize\":10,\"pageNum\":%s}";
    private String mType;
    private String mSellerId;
    private int mShopTag;

    private SupplierCompanyMoreModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_company_more);
        offerList = (TRecyclerView) findViewById(R.id.offer_list);
        offerList.addItemDecoration(new SpaceDivider(this, 8, 1, -1));
    }


    @Override
    protected IDomainModel getDomainModel() {
        // The model is built once and cached. The later handlers read mSellerId and mType, which
        // are set only here, so this must run before any refresh or load-more event.
        if (model == null) {
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            api.put("cid", "getSupplierRightsOffers:getSupplierRightsOffers");
            api.put("methodName", "execute");
            Intent intent = getIntent();
            mShopTag = intent.getIntExtra("shopTag", 0);
            mSellerId = intent.getStringExtra("sellerMemberId");
            //根据来源修改参数
            switch (mShopTag) {
                case SUPPLIER_INTERESTS_PRIVILLEGE_OFFER:
                    mType = "profitOffer";
                    break;
                case SUPPLIER_INTERESTS_NEW_OFFER:
                    mType = "newOffer";
                    break;
                case SUPPLIER_INTERESTS_PRIVATE_OFFER:
                    mType = "privateOffer";
                    break;
                case SUPPLIER_INTERESTS_SPECIAL_OFFER:
                    mType = "specialOffer";
                    break;
                default:
                    break;
            }
            // The first request always asks for page 1. The refresh handler rebuilds the same
            // string to return to page 1.
            api.put("params", String.format(params, mSellerId, mType, "1"));
            api.responseClass = MtopResponseData.class;
            model = new SupplierCompanyMoreModel(api);
            model.parseIntent(intent);
        }
        return model;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        if (event.getXPath().equals("$offers")) {
            FavoriteCompanyOffer item = (FavoriteCompanyOffer) event.getListAdapter().getItemData();
            Nav.from(this).to(Uri.parse(String.format("http://detail.m.1688.com/page/index.html?offerId=%s#wing", item.getOfferId())));
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        if (event.getEvent().equals("closeActivity")) {
            finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction().equals(CommonAssembleEvent.Action.ON_DATA_LOAD)
                || event.getAction().equals(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE)) {
            // While more pages remain, the pull-refresh footer is reset so it can load again.
            // Otherwise it is switched to its no-more-data state.
            if (model.hasMore()) {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            } else {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                // The toast is skipped on page 1, so a short first page ends quietly and only
                // running out while paging is reported.
                if (model.getCurPage() != 1) {
                    ToastUtil.showToast("没有更多数据了");
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        MtopApi api = model.getApi();
        // A refresh re-formats the params back to page 1 before loading. Any other drag action is
        // treated as load-more.
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            api.put("params", String.format(params, mSellerId, mType, "1"));
            loadData(false);
        } else {
            // Load-more is ignored while the list is empty, because there is no page to follow.
            if (model.size() == 0) {
                return;
            }
            loadMore();
        }
    }


    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // Asks for the page after the model's current one. For example, with getCurPage() at 2 the
        // request's pageNum becomes 3.
        api.put("params", String.format(params, mSellerId, mType, String.valueOf(model.getCurPage() + 1)));
    }
}
