/*
 * Shows a list of offers similar to one passed in through the intent, and lets the user favorite
 * or unfavorite each one. getDomainModel builds a single paged request once, from the intent's
 * offer id, the last known location and the device id. Refresh, retry and load-more handlers
 * rewrite that request's beginPage and reload, and formatLoadMoreMtopApi advances the page.
 * Event-bus handlers on the main thread open detail pages for list taps, toggle favorites through
 * FavoriteBO, and turn load results into no-data, reset or no-more-data events.
 */
package com.alibaba.wireless.favorite.offer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.base.FavoriteAnimActivity;
import com.alibaba.wireless.favorite.offer.model.FavoriteSimilarOfferModel;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteBO;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreDetailResponse;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreResponse;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreResponseData;
import com.alibaba.wireless.favorite.offer.view.SpaceDivider;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashSet;
import java.util.Set;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteSimilarOfferActivity extends FavoriteAnimActivity{

    private TRecyclerView offerList;

    private FavoriteSimilarOfferModel model;
    /**
     * Set only after an add-favorite response that lacks the storage-full error; removals leave it
     * unchanged. Read on close to choose between navigating and finishing.
     */
    private boolean isDataChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_similar_offer);
        offerList = (TRecyclerView) findViewById(R.id.offer_list);
        offerList.addItemDecoration(new SpaceDivider(this, 8, 1, -1));
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Built once and cached, so every later call, including those from the load handlers,
        // reuses the same request whose beginPage they mutate.
        if (null == model) {
            MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.1688.graphService.getSimilarOffers");
            LocateInfo locateInfo = LocateManager.getLastLocation();
            Intent intent = getIntent();
            // The offer id comes from the intent extra offerId and seeds the similarity query.
            mtopApi.put("i2iOfferIds", intent.getStringExtra("offerId"));
            mtopApi.put("centerLati", locateInfo.getLatitude());
            mtopApi.put("centerLongi", locateInfo.getLongtitude());
            mtopApi.put("deviceId", DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
            mtopApi.put("pageId", "");
            mtopApi.responseClass = FavoriteOfferMoreResponse.class;
            model = new FavoriteSimilarOfferModel(mtopApi);
            model.parseIntent(intent);
        }
        return model;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event){
        // Only taps on the list bound to $list open a detail page; other list clicks are ignored.
        if(event.getXPath().equals("$list")){
            int position = event.getListAdapter().itemPosition();
            final FavoriteOfferMoreDetailResponse offer = model.get(position);
            // The offer id is substituted into the mobile detail page address, which is then
            // opened from this activity.
            String url = String.format("http://detail.m.1688.com/page/index.html?offerId=%s#wing",offer.getId());
            Nav.from(FavoriteSimilarOfferActivity.this).to(Uri.parse(url));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event){
        if(event.getEvent().equals("closeActivity")){
            String fromActivity = getIntent().getStringExtra("fromActivity");
            // Opens the favorites workbench page only when an add succeeded and the caller passed
            // a non-empty fromActivity extra; in every other case the activity just finishes.
            if (isDataChanged && !TextUtils.isEmpty(fromActivity)) {
                Nav.from(null).to(Uri.parse("http://workbench.fav.m.1688.com/index.html"));
            } else {
                finish();
            }
        }else if(event.getEvent().equals("favCollectBtnClick")){
            // The clicked row's position selects the offer, and its selected flag decides whether
            // the tap removes or adds the favorite.
            final FavoriteOfferMoreDetailResponse offer = model.get(event.getPosition());
            if(offer.isSelected()){
                Set<Long> offerIds = new HashSet<>();
                // The delete call takes a set of ids, so the single id is parsed to a Long and
                // wrapped in a one-element set.
                offerIds.add(Long.valueOf(offer.getId()));
                FavoriteBO.deleteFavorite("OFFER_SALE", offerIds, new V5RequestListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        super.onDataArrive(netResult);
                    }

                    @Override
                    public void onUIProgress(Object source, String key, int progress, int total) {

                    }

                    @Override
                    public void onUIDataArrive(Object source, IMTOPDataObject imtopDataObject) {
                        // A null payload skips both the toast and the selection change.
                        if (null == imtopDataObject) {
                            return;
                        }
                        ToastUtil.showToastWithIcon("取消收藏成功", ToastUtil.ICON_CORRECT);
                        // The flag change is posted through Handler_ rather than applied directly
                        // inside the callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                offer.setIsSelected(false);
                            }
                        });
                    }
                });
            }else{
                FavoriteBO.addFavoriteOffer("OFFER_SALE", Long.valueOf(offer.getId()), new V5RequestListener() {

                    // Carries the storage-full outcome from onDataArrive to onUIDataArrive, where
                    // it suppresses the success toast and the selection change.
                    boolean isFull = false;
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        super.onDataArrive(netResult);
                        if(null == netResult){
                            return;
                        }
                        // The error code STORAGE_HAS_FULL means the favorites store is at
                        // capacity, so a warning toast is shown and isFull is set. Any other
                        // result, including other error codes, marks the data as changed.
                        if (!TextUtils.isEmpty(netResult.errCode) && netResult.errCode.equals("STORAGE_HAS_FULL")) {
                            ToastUtil.showToastWithIcon("收藏夹数量已达上限", ToastUtil.ICON_WARN);
                            isFull = true;
                        }else{
                            isDataChanged = true;
                        }
                    }

                    @Override
                    public void onUIProgress(Object source, String key, int progress, int total) {

                    }

                    @Override
                    public void onUIDataArrive(Object source, IMTOPDataObject imtopDataObject) {
                        if(null == imtopDataObject){
                            return;
                        }
                        if(!isFull){
                            ToastUtil.showToastWithIcon("收藏成功", ToastUtil.ICON_CORRECT);
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    offer.setIsSelected(true);
                                }
                            });
                        }
                    }
                });
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event){
        // First-page loads and load-more completions are both judged from the current beginPage
        // and the number of items now in the model.
        if(event.getAction().equals(CommonAssembleEvent.Action.ON_DATA_LOAD) || event.getAction().equals(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE)){
            Object beginPage = model.getApi().get("beginPage");
            int pageNum = 1;
            if(null != beginPage){
                // beginPage stays absent until a refresh or retry sets it, so pageNum defaults to
                // 1.
                pageNum = (Integer)beginPage;
            }
            if(pageNum == 1 && (null == model || model.size() == 0)){
                model.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }else{
                // Compares the page number with the item count divided by 10. With beginPage 2 and
                // 30 items, 2 < 3.0, so paging resets and more can load. With 20 items, 2 < 2.0
                // fails, so NO_MORE_DATA is posted.
                if(pageNum < (model.size()*1.0) / 10){
                    model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                }else{
                    model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    // On page 1 the no-more-data toast is skipped, so a short first page ends
                    // paging silently.
                    if(pageNum != 1){
                        ToastUtil.showToast("没有更多数据了");
                    }
                }
            }
        }else if(event.getAction().equals(CommonAssembleEvent.Action.RETRY)){
            // Retry restarts from page 1 through loadData(true); pull-to-refresh below uses
            // loadData(false).
            model.getApi().put("beginPage",1);
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event){
        if(event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH){
            model.getApi().put("beginPage",1);
            loadData(false);
        }else{
            // Load-more is skipped while the model is empty, because there is no page to append
            // to.
            if(model.size() == 0){
                return;
            }
            loadMore(new IDataMerge() {
                @Override
                public void merge(Object data1, Object data2) {
                    FavoriteOfferMoreResponseData data3 = (FavoriteOfferMoreResponseData)data1;
                    FavoriteOfferMoreResponseData data4 = (FavoriteOfferMoreResponseData)data2;
                    // Appends the new page's offers onto the existing data. If either list is
                    // null, the existing data stays as it was.
                    if(null != data3.getOffers() && null != data4.getOffers()){
                        data3.getOffers().addAll(data4.getOffers());
                    }
                }
            });
        }
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi mtopApi) {
        // Advances beginPage by one before each load-more request. If beginPage was never set, the
        // request's parameters are left unchanged.
        Object object = mtopApi.get("beginPage");
        if(null != object){
            mtopApi.put("beginPage",((Integer) object)+1);
        }
    }
}
