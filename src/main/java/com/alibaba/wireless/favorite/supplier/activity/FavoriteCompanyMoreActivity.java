/*
 * Shows a paged list of one seller's offers from the favorites service and opens an offer's detail
 * page when it is tapped. getDomainModel builds the model once, setting the request from the
 * launching intent's seller id and shop tag. Pull-to-refresh resets pageIndex to 1. Pull-up
 * loading advances the page through formatLoadMoreMtopApi and appends the new modelList to the old
 * one through a merge. After each load, pageIndex is compared with the row count divided by ten to
 * decide whether more loading stays enabled.
 */
package com.alibaba.wireless.favorite.supplier.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.base.FavoriteAnimActivity;
import com.alibaba.wireless.favorite.offer.view.SpaceDivider;
import com.alibaba.wireless.favorite.supplier.model.FavoriteCompanyMoreModel;
import com.alibaba.wireless.favorite.supplier.model.FavoriteCompanyOffer;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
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

public class FavoriteCompanyMoreActivity extends FavoriteAnimActivity {

    /**
     * Shop tag that selects the profit_offer query. It is also the value used when the intent
     * carries no shopTag; any other tag requests new_offer.
     */
    public static final int SHOP_PRIVILLEGE_OFFER = 0;

    private TRecyclerView offerList;

    private FavoriteCompanyMoreModel model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_company_more);
        offerList = (TRecyclerView) findViewById(R.id.offer_list);
        offerList.addItemDecoration(new SpaceDivider(this, 8, 1, -1));
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Built lazily on first call and reused afterwards, so the request parameters come from
        // the intent present at that moment.
        if (model == null) {
            MtopApi api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryShopOffer");
            Intent intent = getIntent();
            int shopTag=intent.getIntExtra("shopTag", 0);
            api.put("sellerMemberId",intent.getStringExtra("sellerMemberId"));
            if(shopTag==SHOP_PRIVILLEGE_OFFER){
                api.put("queryType","profit_offer");
            }else {
                api.put("queryType","new_offer");
            }
            api.responseClass = MtopResponseData.class;
            model = new FavoriteCompanyMoreModel(api);
            model.parseIntent(intent);
        }
        return model;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // Only taps in the $offers list navigate. The tapped row's data is cast to
        // FavoriteCompanyOffer, and its offer id is formatted into the detail URL.
        if (event.getXPath().equals("$offers")) {
            FavoriteCompanyOffer msg = (FavoriteCompanyOffer) event.getListAdapter().getItemData();
            String content = String.format("http://detail.m.1688.com/page/index.html?offerId=%s#wing", msg.getOfferId());
            Nav.from(this).to(Uri.parse(content));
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
        if (event.getAction().equals(CommonAssembleEvent.Action.ON_DATA_LOAD) ||
                event.getAction().equals(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE)) {

            // Before any paging the request has no pageIndex, so it counts as page 1.
            Integer pageIndex = (Integer) model.getApi().get("pageIndex");
            if (pageIndex == null) {
                pageIndex = 1;
            }

            // More pages remain while pageIndex is below the row count divided by ten. With 25
            // rows, page 2 is below 2.5 and loading stays enabled; page 3 is not, so the list is
            // marked as having no more data.
            if (pageIndex < model.size() / 10.0) {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            } else {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                // The toast is skipped on page 1, so a short first page ends without a message.
                if (pageIndex != 1) {
                    ToastUtil.showToast("没有更多数据了");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        MtopApi api = model.getApi();
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            api.put("pageIndex", 1);
            loadData(false);
        } else {
            // Load-more is ignored while the list is empty.
            if (model.size() == 0) {
                return;
            }

            // 有数据时才加载更多
            loadMore(new IDataMerge() {
                // Appends the new page's modelList to the old response only when both contain one.
                // It then copies the new pageIndex into the old object so the merged data records
                // the latest page.
                @Override
                public void merge(Object oldData, Object newData) {
                    JSONObject old = (JSONObject) oldData;
                    JSONObject now = (JSONObject) newData;
                    JSONArray oldList = null;
                    JSONArray newList = null;
                    if (old.containsKey("modelList") && now.containsKey("modelList")) {
                        oldList = old.getJSONArray("modelList");
                        newList = now.getJSONArray("modelList");
                        oldList.addAll(newList);
                    }
                    // A pageIndex that cannot be read as an int is logged, and the old value is
                    // kept.
                    try {
                        old.put("pageIndex", now.getIntValue("pageIndex"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Increments pageIndex before a load-more request. When no pageIndex has been set yet, the
     * request goes out unchanged.
     */
    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        Object pageIndexObj = api.get("pageIndex");
        if (pageIndexObj != null) {
            Integer pageIndex = (Integer) pageIndexObj;
            api.put("pageIndex", pageIndex + 1);
        }
    }
}
