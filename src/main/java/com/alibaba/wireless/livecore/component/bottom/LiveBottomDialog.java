/*
 * A bottom-sheet dialog for a live room that shows the streamer's offers as a paged vertical list
 * and a horizontal strip of coupons. It also lets the viewer jump to an offer by its index and
 * offers shortcuts to cart, orders, chat and the coupon panel. showDialog stores the offer model
 * and theme, then showGoodsPackage resets paging, requests the first offer page and the coupon
 * list, and shows the window. initDragFeature hands a private EventBus to the list's drag feature,
 * so drag events reach onEvent, which pages through loadMore using the shared currentPage and
 * hasMore fields. dismiss logs the fold and unregisters from that bus; the next showDialog
 * registers again.
 */
package com.alibaba.wireless.livecore.component.bottom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.livecore.adapter.LiveCouponsAdapter;
import com.alibaba.wireless.livecore.adapter.LiveGoodsAdapterV2;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.LiveCouponData;
import com.alibaba.wireless.livecore.mtop.LiveCouponResponse;
import com.alibaba.wireless.livecore.mtop.LiveGetCouponsResponse;
import com.alibaba.wireless.livecore.mtop.LiveGetPrivateCouponsResponse;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.ExposeHelper;
import com.alibaba.wireless.livecore.util.KeyboardUtils;
import com.alibaba.wireless.livecore.view.OfferClickListnerAdapter;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.sku.SearchOfferIndexListener;
import com.alibaba.wireless.sku.SkuAddCartListener;
import com.alibaba.wireless.sku.SkuPlaceOrderListner;
import com.alibaba.wireless.sku.SkuService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every constructor ends in initView, so all view fields and both adapters exist as soon as the
 * dialog is built, before showDialog runs.
 */
public class LiveBottomDialog extends Dialog implements View.OnClickListener {

    /**
     * Sent as the page size on every offer request; whether more pages exist is decided from
     * adapter size against total_count, not from this value.
     */
    private static final int OFFER_PAGE_SIZE = 20;
    private View mContainer;
    private TRecyclerView mLiveGoodsList;
    private TRecyclerView mCouponList;
    private LiveGoodsAdapterV2 goodsAdapter;
    private LiveCouponsAdapter couponsAdapter;
    /**
     * hasMore gates loadMore, and currentPage is the next page to ask for. Both are reset to true
     * and 1 on each open and advanced by every page that arrives with offers.
     */
    private boolean hasMore = true;
    private int currentPage = 1;
    /**
     * A private bus, separate from any global one. It is shared with the drag feature so its drag
     * events reach onEvent and the load-more completion events posted here reach the feature.
     */
    protected EventBus mEventBus = new EventBus();
    private TextView topOfferCount;
    private TextView toCouponBtn;
    private View couponLayout;
    private View shopcartRefl;
    /**
     * Stored so the first-page callback can hand it to the goods adapter; that callback runs after
     * showDialog sets it.
     */
    private JSONObject offerListTheme;
    /**
     * Its count heads the list and caps the index accepted by search. It stays null until
     * showDialog, so a search before then always reports no match.
     */
    private MessageProviderExtend.OfferModel mGoodsModel;
    private EditText mSearchView;
    private TextView mSearchButton;

    public LiveBottomDialog(@NonNull Context context) {
        super(context, R.style.base_pop);
        initView();
    }

    public LiveBottomDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.base_pop);
        initView();
    }

    protected LiveBottomDialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * goodsModel must be non-null, since its count is read at once. If the engine has no live data
     * model, showGoodsPackage returns without showing the window, yet the drag setup, the open
     * message and the report below still run.
     */
    public void showDialog(MessageProviderExtend.OfferModel goodsModel, JSONObject themeOfferList) {
        mGoodsModel = goodsModel;
        topOfferCount.setText("全部商品 " + goodsModel.count);
        offerListTheme = themeOfferList;
        showGoodsPackage();
        initDragFeature();
        LiveCoreBusiness.openOfferListMessage();
        RealTimeReportHelper.reportStandardEvent("click_event", "pop_up_offer_list", null);
    }

    /**
     * Builds the whole view tree once: a full-width window pinned to the bottom, closed by touches
     * outside it, with click handlers for every shortcut routed to onClick.
     */
    private void initView() {
        mContainer = View.inflate(getContext(), R.layout.live_bottom_dialog_layout, null);
        setContentView(mContainer);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        couponLayout = mContainer.getRootView().findViewById(R.id.coupon_area);
        shopcartRefl = mContainer.getRootView().findViewById(R.id.shopcart_btn_refl);
        shopcartRefl.setOnClickListener(this);
        mContainer.getRootView().findViewById(R.id.orderlist_btn).setOnClickListener(this);
        mContainer.getRootView().findViewById(R.id.orderlist_text).setOnClickListener(this);
        mContainer.getRootView().findViewById(R.id.talk_btn).setOnClickListener(this);
        mContainer.getRootView().findViewById(R.id.talk_text).setOnClickListener(this);
        mContainer.getRootView().findViewById(R.id.shopcart_text).setOnClickListener(this);
        topOfferCount = mContainer.getRootView().findViewById(R.id.offer_all_count);
        mLiveGoodsList = (TRecyclerView) mContainer.findViewById(R.id.live_goods_list);
        mCouponList = (TRecyclerView) mContainer.findViewById(R.id.live_coupon_list);

        // The goods list scrolls vertically, and offer taps go through a shared click adapter
        // bound to this dialog's context.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mLiveGoodsList.setLayoutManager(linearLayoutManager);
        goodsAdapter = new LiveGoodsAdapterV2(getContext());
        OfferClickListnerAdapter adapter = new OfferClickListnerAdapter(getContext());
        goodsAdapter.setOfferClickListener(adapter);
        mLiveGoodsList.setAdapter(goodsAdapter);

        //coupons
        LinearLayoutManager couponslayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mCouponList.setLayoutManager(couponslayoutManager);
        // Adds 10 px to the left and right of each coupon, so neighbours sit 20 px apart; these
        // are raw pixels, not density units.
        mCouponList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(10, 0, 10, 0);
            }
        });
        couponsAdapter = new LiveCouponsAdapter(getContext());
        mCouponList.setAdapter(couponsAdapter);

        // A coupon already marked received ignores taps. A non-null type goes through the public
        // claim with the coupon's own user id; a null type goes through the private claim keyed by
        // the streamer's feed user id.
        couponsAdapter.setCouponClickListener(new LiveCouponsAdapter.CouponClickListener() {
            @Override
            public void onItemClick(final LiveCouponData.Coupons item, View view, int position) {
                if (item.received) {
                    return;
                }

                if (item.type != null) {
                    LiveCoreBusiness.getCoupons(item.userId, item.couponId, item.type, new NetDataListener() {
                        @Override
                        public void onDataArrive(NetResult netResult) {
                            // Any missing layer, from result to model, shows a failure toast and
                            // leaves received false, so the coupon can be tapped again.
                            if (netResult == null || !netResult.isSuccess() || !netResult.isApiSuccess() || netResult.getData() == null || ((LiveGetCouponsResponse) netResult.getData()).getData() == null ||
                                    (((LiveGetCouponsResponse) netResult.getData()).getData().model == null)) {
                                ToastUtil.showToast("领取失败");
                                return;
                            }
                            // The flag is set on the main handler only when status is true, while
                            // the server message is toasted in both outcomes.
                            if (((LiveGetCouponsResponse) netResult.getData()).getData().model.status) {
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        item.received = true;
                                    }
                                });

                            }
                            ToastUtil.showToast(((LiveGetCouponsResponse) netResult.getData()).getData().model.message);
                        }

                        @Override
                        public void onProgress(String apiKey, int progress, int total) {

                        }
                    });
                } else {
                    // A private coupon tapped while the room's data model, video info or feed model
                    // is not there is not claimed.
                    AliLiveDetailData.LiveDetailData mVideoInfo = RealTimeReportHelper.getLiveDetailData();
                    if (mVideoInfo == null || mVideoInfo.feedModel == null) {
                        return;
                    }
                    LiveCoreBusiness.getPrivateCoupons(item.couponId, mVideoInfo.feedModel.userId, new NetDataListener() {
                        @Override
                        public void onDataArrive(NetResult netResult) {
                            if (netResult == null || !netResult.isSuccess() || !netResult.isApiSuccess() || netResult.getData() == null
                                    || ((LiveGetPrivateCouponsResponse) netResult.getData()).getData() == null) {
                                ToastUtil.showToast("领取失败");
                                return;
                            }
                            // Success sets the flag on the main handler and shows a fixed success
                            // toast; a failure shows the server's message instead.
                            if (((LiveGetPrivateCouponsResponse) netResult.getData()).getData().success) {
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        item.received = true;
                                    }
                                });
                                ToastUtil.showToast("领取成功");
                            } else {
                                ToastUtil.showToast(((LiveGetPrivateCouponsResponse) netResult.getData()).getData().message);
                            }
                        }

                        @Override
                        public void onProgress(String apiKey, int progress, int total) {

                        }
                    });
                }



            }
        });

        mSearchButton = (TextView) mContainer.findViewById(R.id.btn_search);
        mSearchButton.setOnClickListener(this);
        mSearchView = (EditText) mContainer.findViewById(R.id.et_search);
        // The keyboard's search action does the same as the search button and also hides the
        // keyboard. Other actions return false so the field keeps its default handling.
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showSku();
                    KeyboardUtils.hideKeyboard(mContainer);
                    return true;
                }
                return false;
            }
        });
        toCouponBtn = (TextView) mContainer.findViewById(R.id.btn_to_coupon);
        toCouponBtn.setOnClickListener(this);
        findViewById(R.id.icon_to_coupon).setOnClickListener(this);
        mContainer.findViewById(R.id.top_float_fl).setOnClickListener(this);
    }

    /**
     * Showing a window for a finishing activity can throw, so the call is silently skipped in that
     * case.
     */
    @Override
    public void show() {
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        super.dismiss();
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "close_offer_list");
        map.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("live_room_fold_offer_list", map);
        if (mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
    }

    /**
     * Routes every tap by view id. The cart and order shortcuts log a click with actionScene set
     * to the offer list, while the chat shortcut logs nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_search) {
            showSku();
        } else if (id == R.id.shopcart_text || id == R.id.shopcart_btn_refl) {
            Nav.from(null).to(Uri.parse("http://cart.shop.example/page/popCart.html"));
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "open_shopcart");
            map.put("actionScene", "liveRoomOfferList");
            map.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_open_shopcart", map);
        } else if (id == R.id.orderlist_btn || id == R.id.orderlist_text) {
            Navn.from().to(Uri.parse("https://trade.shop.example/page/buyerOrderList.html?status=waitbuyerpay"));
            HashMap<String, String> map2 = new HashMap<>();
            map2.put("action", "open_orderlist");
            map2.put("actionScene", "liveRoomOfferList");
            map2.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("LiveRoomlistOrderListBtnClick", map2);
        } else if (id == R.id.talk_btn || id == R.id.talk_text) {
            // The chat link carries the streamer's login id and user id, both read from
            // LiveDataManager at tap time.
            String url = "http://chat.shop.example/chat?siteid=cnalichn&&clientID=" + LiveDataManager.getInstance().getStreamerLoginId() + "&referrer=AMLive&sellerId=" + LiveDataManager.getInstance().getStreamerUserId();
            Nav.from(null).to(Uri.parse(url));
        } else if (id == R.id.btn_to_coupon || id == R.id.icon_to_coupon) {
            // The dialog is closed first, and interactive event 5041 is posted on the main
            // handler, so it reaches listeners on a later pass of the loop, after dismissal.
            dismiss();
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    LiveEventCenter.getDefault().post(new InteractiveEvent<>(5041, null));
                }
            });
        } else if (id == R.id.top_float_fl) {
            // The top floating area closes the sheet like a tap outside it.
            dismiss();
        }
    }

    /**
     * The unfold click is logged before the data model is checked, so it is recorded even when the
     * sheet never opens.
     */
    private void showGoodsPackage() {
        // 打开商品包列表
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "open_offer_list");
        map.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("live_room_unfold_offer_list", map);
        TBLiveDataModel mLiveDetailData = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (mLiveDetailData == null || mLiveDetailData.mVideoInfo == null) {
            return;
        }
        // Paging restarts on every open, and setAvatarList in the callback replaces rather than
        // appends, so reopening does not duplicate offers.
        resetGoodsList();
        final AliLiveDetailData.LiveDetailData mVideoInfo = (AliLiveDetailData.LiveDetailData) mLiveDetailData.mVideoInfo;
        // Fetches page 1 for the streamer's login id, id and feed id; results arrive on the UI
        // thread through the listener's onUI methods.
        LiveCoreBusiness.getPageGoodsList(mVideoInfo.feedModel.loginId, mVideoInfo.feedModel.id, mVideoInfo.feedModel.feedId, currentPage, OFFER_PAGE_SIZE, new V5RequestListener2<LiveOfferData>() {
            @Override
            public void onUIDataArrive(Object source, LiveOfferData liveOfferData) {
                // An empty first page only shows a toast. The adapter keeps whatever it showed
                // before, and hasMore stays true from the reset.
                if (liveOfferData.offerList == null || liveOfferData.offerList.size() == 0) {
                    ToastUtil.showToast("主播暂时没有分享商品");
                    return;
                }
                goodsAdapter.setAvatarList(liveOfferData.offerList);
                goodsAdapter.setOfferCount(liveOfferData.total_count);
                goodsAdapter.setOfferListTheme(offerListTheme);
                // For example, 20 offers loaded out of a total_count of 45 sets hasMore true and
                // currentPage to 2. After page 3 the adapter holds 45, which is not below 45, so
                // hasMore turns false.
                if (goodsAdapter.getItemCount() < liveOfferData.total_count) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                currentPage = liveOfferData.currentPage + 1;
            }

            @Override
            public void onUINoData() {
                ToastUtil.showToast("主播暂时没有分享商品");
            }

            @Override
            public void onUINoNet() {
                ToastUtil.showToast("请检查网络");
            }

            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {

            }
        });

        // Coupons are requested alongside the offers, and the view is updated on the main handler.
        // The area is made visible only when the public list is non-empty, and the private list is
        // passed along with it; nothing here hides the area again.
        LiveCoreBusiness.getLiveCouponsList(mVideoInfo.feedModel.loginId, mVideoInfo.feedModel.feedId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess() && netResult.getData() != null) {
                    final LiveCouponData liveCouponData = ((LiveCouponResponse) netResult.getData()).getData();
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (liveCouponData != null && liveCouponData.couponList != null && liveCouponData.couponList.size() > 0) {
                                couponLayout.setVisibility(View.VISIBLE);
                                couponsAdapter.setCouponlist(liveCouponData.couponList, liveCouponData.privateCouponList);
                            }
                        }
                    });
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });

        // The sheet appears right away; both lists fill in when their callbacks arrive.
        show();
    }

    private void resetGoodsList() {
        currentPage = 1;
        hasMore = true;
    }

    /**
     * Registers this dialog once, so repeated opens don't double-subscribe. It then gives the
     * feature the bus unless the feature is already registered on it, turns positive drag off and
     * turns negative drag on.
     */
    private void initDragFeature() {
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
        DragToRefreshFeature dragToRefreshFeature = (DragToRefreshFeature) mLiveGoodsList.findFeature(DragToRefreshFeature.class);
        if (dragToRefreshFeature != null && mEventBus != null) {
            if (!mEventBus.isRegistered(dragToRefreshFeature)) {
                dragToRefreshFeature.setEventBus(mEventBus);
            }
            dragToRefreshFeature.enablePositiveDrag(false);
            dragToRefreshFeature.enableNegativeDrag(true);
        }
    }

    /**
     * Runs on the main thread and reacts only to LOAD_MORE. With no more pages it posts the same
     * completion event loadMore posts after each response, so the feature gets an answer even when
     * nothing is fetched.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
        switch (dragToRefreshFeatureEvent.getAction()) {
            case LOAD_MORE:
                if (hasMore) {
                    loadMore();
                } else {
                    if (mEventBus != null) {
                        mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests page currentPage for the same feed. Every answer, whether data, no data or no
     * network, posts the completion event. A missing data model returns before any request or
     * event.
     */
    private void loadMore() {
        TBLiveDataModel mLiveDetailData = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (mLiveDetailData == null || mLiveDetailData.mVideoInfo == null) {
            return;
        }
        AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) mLiveDetailData.mVideoInfo;
        LiveCoreBusiness.getPageGoodsList(liveDetailData.feedModel.loginId, liveDetailData.feedModel.id, liveDetailData.feedModel.feedId, currentPage, OFFER_PAGE_SIZE, new V5RequestListener2<LiveOfferData>() {
            @Override
            public void onUIDataArrive(Object source, LiveOfferData liveOfferData) {
                if (mEventBus != null) {
                    mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                }
                // An empty page is not appended and leaves hasMore and currentPage as they were.
                if (liveOfferData.offerList == null || liveOfferData.offerList.size() == 0) {
                    return;
                }
                // Appends to the current list, so hasMore below compares the running total with
                // total_count; for example 40 loaded of 40 stops paging.
                goodsAdapter.addData(liveOfferData.offerList);
                if (goodsAdapter.getItemCount() < liveOfferData.total_count) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                currentPage = liveOfferData.currentPage + 1;
            }

            @Override
            public void onUINoData() {
                if (mEventBus != null) {
                    mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                }
            }

            @Override
            public void onUINoNet() {
                ToastUtil.showToast("请检查网络");
                if (mEventBus != null) {
                    mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                }
            }

            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {

            }
        });
    }

    /**
     * Validation runs in order: length, empty, digits, model present, range, lock. Each failure
     * shows a toast and stops before the sheet or the log.
     */
    private void showSku() {
        final String input = mSearchView.getText().toString();
        // Capping the text at 8 characters keeps Integer.valueOf in range: the largest accepted
        // value, 99,999,999, is far below 2,147,483,647.
        if (input.length() > 8) {
            ToastUtil.showToast("没有找到相关商品");
            return;
        }
        // This is the only check that rejects blank input, because the digit pattern in isNumeric
        // also matches an empty string.
        if (input.equals("")) {
            ToastUtil.showToast("请输入商品序号");
            return;
        }
        if (!isNumeric(input.toString())) {
            ToastUtil.showToast("没有找到相关商品");
            return;
        }

        // Leading zeros are dropped here, so "007" becomes 7.
        int inputInt = Integer.valueOf(mSearchView.getText().toString());
        if (mGoodsModel == null) {
            ToastUtil.showToast("没有找到相关商品");
            return;
        }
        // Only indexes from 1 to the model's count pass; with a count of 30, both 0 and 31 are
        // rejected.
        if (inputInt <= 0 || inputInt > mGoodsModel.count) {
            ToastUtil.showToast("没有找到相关商品");
            return;
        }

        // Only offers already loaded into the adapter are checked for a lock. The index is
        // compared with the parsed number, so "007" matches offer "7". Offers on pages not yet
        // loaded pass unchecked.
        List<LiveOfferData.Offer> offers = goodsAdapter.getProductList();
        for (int i = 0; i < offers.size(); i++) {
            LiveOfferData.Offer offer = offers.get(i);
            if (offer.index.equals(String.valueOf(inputInt))) {
                if (LiveDataManager.getInstance().checkOfferLocked(offer)) {
                    ToastUtil.showToast("您的等级暂无权限\n升级会员等级解锁商品");
                    return;
                }
                break;
            }
        }
        // If no sku service is registered, or the room's data model, video info or feed model is
        // not there yet, no sheet opens, but the search event is still logged below.
        SkuService mSkuService = ServiceManager.get(SkuService.class);
        AliLiveDetailData.LiveDetailData videoInfo = RealTimeReportHelper.getLiveDetailData();
        if (mSkuService != null && videoInfo != null && videoInfo.feedModel != null) {
            // Opens the order SKU sheet for the feed and the parsed index; the cart, success and
            // order callbacks do nothing.
            mSkuService.showLiveSku(getContext(), "", "", "order", videoInfo.feedModel.feedId, inputInt, new SkuAddCartListener() {
                @Override
                public void onSkuAddedToCart() {

                }

                @Override
                public void onCanceld() {

                }
            }, new SearchOfferIndexListener() {
                @Override
                public void onSuccess() {

                }

                // When the sheet can't resolve the index, this falls back to opening the detail
                // page of the first loaded offer whose index equals the raw input text exactly.
                @Override
                public void onFailed() {
                    List<LiveOfferData.Offer> offers = goodsAdapter.getProductList();
                    for (int i = 0; i < offers.size(); i++) {
                        LiveOfferData.Offer offer = offers.get(i);
                        if (offer.index.equals(input)) {
                            String url = offer.detailUrl;
                            // The detail URL gets the offer's spmd tracking value appended when
                            // one is present.
                            if (offer.trackInfo != null && !TextUtils.isEmpty(offer.trackInfo.spmd)) {
                                // 拼接spmd
                                url = ExposeHelper.appendUriQuery(url, offer.trackInfo.spmd);
                            }
                            Nav.from(null).to(Uri.parse(url));
                            break;
                        }
                    }
                }
            }, new SkuPlaceOrderListner() {
                @Override
                public void onSkuPlaced() {

                }
            });
        }

        // Logged once for every search that passes validation and the lock check.
        HashMap<String, String> utInput = new HashMap<>();
        utInput.put("action", "open_shopcart");
        utInput.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("Live_liveroom_search", utInput);
    }

    /**
     * Accepts only strings made of the ASCII digits 0 to 9, so "-5", "+5" and "1.5" are rejected,
     * while an empty string matches.
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
}
