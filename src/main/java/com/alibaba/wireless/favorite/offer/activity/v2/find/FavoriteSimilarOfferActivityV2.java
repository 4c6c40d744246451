/*
 * Lists offers similar to the one whose id comes in the intent extra offerId, driven by a
 * FavoriteFindVM. bindView wires the title bar, the empty-state retry, a back-to-top button shown
 * once the eighth row is visible, and a track button. EventBus handlers on the main thread log
 * benefit exposure per row, open detail, coupon or further similar pages, and favourite offers.
 * onDataEvent and handleDataSuccess choose between keeping rows, showing the header with the empty
 * view, reporting no data and starting paging.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.base.ABaseActivity;
import com.alibaba.wireless.favorite.coupon.activity.AcquireCouponActivity;
import com.alibaba.wireless.favorite.offer.activity.v2.find.vm.FavoriteFindItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.find.vm.FavoriteFindVM;
import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.event.RecyclerViewExposedActionEvent;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

//相似商品
public class FavoriteSimilarOfferActivityV2 extends ABaseActivity<FavoriteFindVM> {


    /**
     * Protected so the same-offer subclass can reach the title view and reuse the list views.
     */
    protected FavTitleView mFavTitleView;
    protected View emptyView;
    protected View emptyRetryBtn;
    protected TRecyclerView mOfferRecyclerView;
    private ImageView backBtn;
    private ImageView trackBtn;

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_fav2018_find_offer;
    }

    @Override
    protected FavoriteFindVM createViewModel() {
        // Passes isSimilar true; the same-offer subclass passes false for the same offerId extra.
        return new FavoriteFindVM(getIntent().getStringExtra("offerId"), true);
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        mFavTitleView = (FavTitleView) this.findViewById(R.id.fav2018_title_view);
        mFavTitleView.setVisibility(View.VISIBLE);
        mFavTitleView.showFavAction(false);
        mFavTitleView.setSearchViewVisible(View.GONE);
        mFavTitleView.setTitle("相似货品");

        emptyView = this.findViewById(R.id.fav_find_empty_layout);
        emptyRetryBtn = this.findViewById(R.id.fav_find_empty_btn_retry);
        // Retry asks the view model to load again; the empty view itself is toggled in
        // handleDataSuccess.
        emptyRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getViewModel().retryLoadData();
            }
        });

        mOfferRecyclerView = (TRecyclerView)findViewById(R.id.offer_list);
        // The back-to-top button follows isSecondPage both while scrolling and once scrolling
        // stops.
        mOfferRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // backBtn is assigned further down in bindView, but this callback only runs once
                // the list scrolls, after bindView has finished.
                if(isSecondPage()){
                    backBtn.setVisibility(View.VISIBLE);
                }else{
                    backBtn.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    try {
                        if (isSecondPage()) {
                            backBtn.setVisibility(View.VISIBLE);
                        } else {
                            backBtn.setVisibility(View.INVISIBLE);
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            }
        });

        trackBtn = (ImageView)findViewById(R.id.track_button);
        trackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed web page through Nav with no source context.
                Nav.from(null).to(Uri.parse("http://mytrace.m.1688.com/home.html"));
            }
        });

        backBtn = (ImageView)findViewById(R.id.back_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first item with no smooth scroll; the next scroll callback
                // then hides this button.
                mOfferRecyclerView.scrollToPosition(0);
            }
        });

    }

    /**
     * True once the last visible position exceeds 6, that is, once row position 7 or any later one
     * is on screen. The cast requires the list to use a LinearLayoutManager or a subclass of it.
     */
    private boolean isSecondPage(){
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)mOfferRecyclerView.getLayoutManager();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        return lastVisibleItem > 6;
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RecyclerViewExposedActionEvent event){
        // Exposure position of one list row; an out-of-range index or a failed cast throws, and
        // the catch drops the log.
        int index = event.getExposedPosition();
        try {
            FavoriteFindVM vm = getViewModel();
            if (vm != null) {
                ViewModelPOJO vModel = (ViewModelPOJO) vm.getOBListField().get().get(index);
                FavoriteFindItemVM itemVM = (FavoriteFindItemVM)vModel.getPojo();
                // Only items with a favoriteBenefitModels array are logged; an empty array still
                // logs offerID and buyerId alone.
                if(itemVM != null && itemVM.getData().getJSONArray("favoriteBenefitModels") != null){
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("offerID", itemVM.getData().getString("id"));
                    map.put("buyerId", LoginStorage.getInstance().getLoginId());
                    JSONArray arr = itemVM.getData().getJSONArray("favoriteBenefitModels");
                    if(arr != null && arr.size() > 0){
                        // 最多统计前两个权益
                        int offset = arr.size() > 2 ? 2: arr.size();
                        StringBuilder itemIds = new StringBuilder();
                        for(int i=0; i<offset; i++){
                            JSONObject json = arr.getJSONObject(i);
                            String icon = json.getString("benefitIcon");
                            // Ids are joined with a trailing comma, so two benefits give 'a,b,'.
                            itemIds.append(json.getString("invitationId")).append(",");
                            // An icon starting with 'member' counts as a membership card and
                            // anything else as a coupon; a missing icon throws and the whole log
                            // is skipped.
                            if(icon.startsWith("member")){
                                map.put("cardType", "membershipCard");
                                map.put("membershipCardId",  json.getString("itemId"));
                            }else{
                                map.put("cardType", "coupon");
                                map.put("couponId", json.getString("itemId"));
                            }
                        }
                        // Reading two benefits always sets cardType to 'both', whatever their
                        // kinds; two of the same kind leave only the second one's id under its
                        // key.
                        if(offset == 2){
                            map.put("cardType", "both");
                        }
                        map.put("invitationIds", itemIds.toString());
                    }
                    UTLog.viewExpose("Fav_CardBtn_ReceiveRights", map);
                }
            }
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event){
        // The adapter's current item data is taken as the clicked row's view model, and its id
        // opens the detail page.
        Object ListItemVM = event.getListAdapter().getItemData();
        FavoriteFindItemVM vm = (FavoriteFindItemVM)ListItemVM;
        goDetail(vm.getData().getString("id"));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event){
        View view = event.getSource();
        int viewID = view.getId();
        // Dispatches on the clicked view's id; clicks on any other id are ignored.
        if(viewID == R.id.top_layout){
            //跳到自己
            goDetail(getIntent().getStringExtra("offerId"));
        }else if(viewID == R.id.fav_find_item_find_similar) {
            // Overridable, and overridden in the same-offer subclass.
            goSimilar(event);
        }else if(viewID == R.id.fav_find_item_coupon_layout) {
            // Coupon area of a list row: opens the coupon screen with that row's seller and offer
            // ids.
            FavoriteFindItemVM  itemVM = (FavoriteFindItemVM)event.getItemData();
            Intent intent = new Intent();
            intent.setClass(FavoriteSimilarOfferActivityV2.this, AcquireCouponActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("sellerId", itemVM.getData().getString("sellerId"));
            bundle.putString("offerId", itemVM.getData().getString("id"));
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(viewID == R.id.fav_item_coupon_layout){
            // Coupon area of the header: opens the same coupon screen, but the ids come from the
            // view model's headData.
            FavoriteFindVM findVM = getViewModel();
            JSONObject data =findVM.headData;
            Intent intent = new Intent();
            intent.setClass(FavoriteSimilarOfferActivityV2.this, AcquireCouponActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("sellerId", data.getString("sellerId"));
            bundle.putString("offerId", data.getString("id"));
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(viewID == R.id.fav_find_item_fav){
            FavoriteFindItemVM  itemVM = (FavoriteFindItemVM)event.getItemData();
            // A favourite tap on a list row is handled by that row's view model; the header's
            // favourite goes to the page view model below.
            itemVM.fav();
        }else if(viewID == R.id.fav_find_head_item_fav){
            FavoriteFindVM findVM = getViewModel();
            findVM.fav();
        }
    }

    private void goDetail(String offerId){
        // The offer id is formatted into the detail page URL and opened through Nav.
        Nav.from(null).to(Uri.parse(String.format("http://detail.m.1688.com/page/index.html?offerId=%s", offerId)));
    }

    protected void goSimilar(ClickEvent event){
        FavoriteFindItemVM  vm = (FavoriteFindItemVM)event.getItemData();
        // Starts another instance of this activity for the tapped row, so similar screens can
        // stack.
        Intent  intent = new Intent(this, FavoriteSimilarOfferActivityV2.class);
        intent.putExtra("offerId", vm.getData().getString("id"));
        startActivity(intent);
    }

    @Override
    public void onDataEvent(IView.DataEvent event) {
        // A load error reaches the base handler only when nothing is shown yet. With rows on
        // screen, the load is marked finished and pull-refresh is told there is no more data, so
        // the list stays.
        if(event instanceof IView.DataErrorEvent){
            if(getViewModel().emptyData()){
                super.onDataEvent(event);
            }else {
                EventBus eventBus = getViewModel().getEventBus();
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            }
        }else {
            super.onDataEvent(event);
        }
    }

    @Override
    protected void handleDataSuccess() {
        // Hidden first, and shown again only in the header-only case below.
        emptyView.setVisibility(View.GONE);

        EventBus eventBus = getViewModel().getEventBus();

        if (getViewModel().emptyData()) {
            // If the header offer loaded but there are no list rows, the header is shown with the
            // empty view and pull-refresh is disabled; with no header either, NO_DATA is reported.
            if(getViewModel().headData != null){
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                emptyView.setVisibility(View.VISIBLE);
                eventBus.post(new RefreshEvent(RefreshEvent.DISABLE_REFRESH));
            }else{
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
        } else {
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));

            // 处理分页逻辑
            if (getViewModel() instanceof APagingVM) {
                // The base class's paging handling is posted through Handler_ to run 300 ms later
                // rather than inline.
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handlePagingLogic();
                    }
                },300L);
            }
        }
    }

}
