/*
 * Builds and runs the bottom control bar of a replay live room. onCreateView inflates the bar into
 * the parent and wires clicks for the product list, coupons, share and back-to-live buttons.
 * onDataArrive then shows the bar, updates the product count and loads a horizontal strip of
 * time-shift goods. onCreateView must run first, because every later call uses the views it looks
 * up. Live data is read from the TBLiveVideoEngine model and LiveDataManager, and network calls
 * through LiveCoreBusiness report back through V5RequestListener2 callbacks. Those callbacks fill
 * the time-shift adapter and the goods popup, and turn list clicks into navigation, posted
 * InteractiveEvents, SKU dialogs and UT logs.
 */
package com.alibaba.wireless.livecore.frame;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.RegistryManager;
import com.alibaba.wireless.livecore.adapter.LiveGoodsAdapter;
import com.alibaba.wireless.livecore.adapter.TimeShiftGoodsAdapter;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.TraceUserAction;
import com.alibaba.wireless.livecore.view.OfferClickListener;
import com.alibaba.wireless.livecore.view.OfferClickListnerAdapter;
import com.alibaba.wireless.livecore.view.popwindow.GoodsPopupWindow;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.sku.SkuAddCartListener;
import com.alibaba.wireless.sku.SkuService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields used here but not declared (mContext, mProductNum, mGoodsPackagePopupWindow, isReplay)
 * are inherited from BaseBottomFrame.
 */
public class BottomReplayFrame extends BaseBottomFrame implements View.OnClickListener {
    /**
     * Assigned only when onCreateView gets a non-null parent. onDataArrive dereferences it without
     * a check, so that call depends on a successful onCreateView.
     */
    private FrameLayout root;

    private TRecyclerView timeShiftGoodsRecyclerView;
    private View productLayout;
    private View couponsLayout;
    private TextView couponsTv;
    private ViewGroup taolive_video_bar;
    private View timeShiftGoodsLayout;
    private View timeShiftGoodsLayoutShadow;
    private AlibabaImageView toLiveBtn;

    /**
     * Blocks overlapping time-shift requests. It is set before the request and cleared in
     * onUINoData, onUINoNet and onUIDataArrive, but not in onUIProgress.
     */
    private boolean mLoading;

    /**
     * Offer that the time-shift strip should point at when the server gives no positive
     * locationIndex. It may be null, in which case no search is made.
     */
    private String mOfferId;

    /**
     * Delegates with a null offerId, so no offer is preselected in the time-shift strip.
     */
    public BottomReplayFrame(Context context, boolean isLandscape) {
        this(context, isLandscape, null);
    }

    public BottomReplayFrame(Context context, boolean isLandscape, String offerId) {
        super(context, isLandscape);
        // Marks the frame as replay; this flag is later passed to LiveGoodsAdapter when the goods
        // popup is first built.
        this.isReplay = true;
        mOfferId = offerId;
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // The base class handles the event first, then this frame reacts to its own types.
        super.onEvent(event);
        // Event types 5027 and 5015 both open the same goods popup, exactly as a click on the
        // product button does.
        if (event.getType() == 5027) {
            showGoodsPackage();
        } else if (event.getType() == 5015) {
            showGoodsPackage();
        }
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        if (parent != null) {
            // Inflated with a null root, so the XML root layout params are not applied; the
            // RelativeLayout params set below replace them. ALIGN_PARENT_BOTTOM only takes effect
            // if the parent is a RelativeLayout.
            root = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.live_frame_bottom_replay, null);
            parent.addView(root);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            root.setLayoutParams(params);

            timeShiftGoodsLayout = root.findViewById(R.id.taolive_replay_time_shift_product_layout);
            timeShiftGoodsLayoutShadow = root.findViewById(R.id.taolive_replay_time_shift_product_layout_shadow);
            timeShiftGoodsRecyclerView = (TRecyclerView)root.findViewById(R.id.taolive_replay_time_shift_product_list);
            // 横向列表
            timeShiftGoodsRecyclerView.setLayoutManager(new MvvmLinearLayoutManager(mContext, 0, false));
            productLayout = root.findViewById(R.id.taolive_product_2_layout);
            // Both each container layout and its inner text view get this listener, so the whole
            // area is clickable; onClick accepts either id.
            productLayout.setOnClickListener(this);
            mProductNum = (TextView)root.findViewById(R.id.taolive_product_2);
            mProductNum.setOnClickListener(this);
            couponsLayout = root.findViewById(R.id.taolive_coupons_2_layout);
            couponsLayout.setOnClickListener(this);
            couponsTv = (TextView)root.findViewById(R.id.taolive_coupons_2);
            couponsTv.setOnClickListener(this);
            taolive_video_bar = (ViewGroup)root.findViewById(R.id.taolive_video_bar);

            View shareView = root.findViewById(R.id.taolive_share_btn);
            shareView.setOnClickListener(this);

            toLiveBtn = (AlibabaImageView)root.findViewById(R.id.to_live_btn);
            toLiveBtn.setOnClickListener(this);

            // Publishes the product count, coupon text and video bar under string keys in the
            // RegistryManager singleton, so other code can look these views up by key.
            RegistryManager.getInstance().register("200001", mProductNum);
            RegistryManager.getInstance().register("200002", couponsTv);
            RegistryManager.getInstance().register("200003", taolive_video_bar);
        }
    }

    @Override
    public void onDataArrive(int state) {
        // State 1 shows the bar and starts loading; any other state only hides it.
        if (state == 1) {
            root.setVisibility(View.VISIBLE);
            final TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
            if (model != null && model.mVideoInfo != null
                    && model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                // The count update is posted to Handler_ rather than run inline; curItemNum is
                // read when the runnable runs, not when it is posted.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        int num = ((AliLiveDetailData.LiveDetailData)model.mVideoInfo).curItemNum;
                        updateProductNumber(num);
                    }
                });
            }

            // 显示时移商品栏
            showTimeShiftGoods(mOfferId);

            // 有正在直播的地址时显示回到直播间的按钮
            AliLiveNewDetailData liveNewDetailData = LiveDataManager.getInstance().getLiveNewDetailData();
            // The button only becomes visible here; if there is no current live URL it keeps
            // whatever visibility the layout gave it.
            if (liveNewDetailData != null && liveNewDetailData.streamInfo != null
                    && !TextUtils.isEmpty(liveNewDetailData.streamInfo.currentLiveUrl)) {
                toLiveBtn.setVisibility(View.VISIBLE);
                ImageService service = ServiceManager.get(ImageService.class);
                service.bindImage(toLiveBtn, "https://gw.alicdn.com/imgextra/i1/O1CN01ookL5D1bpSQhzitcN_!!6000000003514-1-tps-748-156.gif");
            }
        } else {
            root.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Product and coupon clicks each open their panel and log a UT click with the shared UT
        // arguments.
        if (v.getId() == R.id.taolive_product_2 || v.getId() == R.id.taolive_product_2_layout) {
            showGoodsPackage();
            UTLog.pageButtonClickExt("Live_LiveRoomOfferListBtnClick", UTCoreTypes.getUtArgs());
        } else if (v.getId() == R.id.taolive_coupons_2 || v.getId() == R.id.taolive_coupons_2_layout) {
            showCouponsPackage();
            UTLog.pageButtonClickExt("Live_LiveRoomCouponBtnClick", UTCoreTypes.getUtArgs());
        } else if (v.getId() == R.id.taolive_share_btn) {
            share();
        } else if (v.getId() == R.id.to_live_btn) {
            // The live URL is read again at click time instead of being cached from onDataArrive,
            // so navigation uses the latest detail data.
            AliLiveNewDetailData liveNewDetailData = LiveDataManager.getInstance().getLiveNewDetailData();
            if (liveNewDetailData != null && liveNewDetailData.streamInfo != null
                    && !TextUtils.isEmpty(liveNewDetailData.streamInfo.currentLiveUrl)) {
                Navn.from().to(Uri.parse(liveNewDetailData.streamInfo.currentLiveUrl));
            }
        }

    }

    /**
     * Loads the time-shift goods for the current feed and, on success, shows the strip with a
     * fresh adapter. offerId selects the starting item when the server gives no position. Only one
     * request runs at a time because of mLoading.
     */
    protected void showTimeShiftGoods(final String offerId) {
        final TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        // A missing model or video info, or a request already in flight, makes this call do
        // nothing. Nothing is queued, so the skipped call is simply lost.
        if (model == null || model.mVideoInfo == null || mLoading) {
            return;
        }
        mLoading = true;
        // The video info is cast to LiveDetailData without a type check; feedModel.id is the feed
        // whose time-shift list is fetched.
        LiveCoreBusiness.getTimeShiftGoodsList(((AliLiveDetailData.LiveDetailData)model.mVideoInfo).feedModel.id, offerId,
                new V5RequestListener2<TimeShiftOfferData> () {
                    @Override
                    public void onUINoData() {
                        mLoading = false;
                    }

                    @Override
                    public void onUIProgress(Object referer, String currentData, int position, int total) {

                    }

                    @Override
                    public void onUINoNet() {
                        mLoading = false;
                    }

                    @Override
                    public void onUIDataArrive(Object referer, final TimeShiftOfferData data) {
                        // The flag is cleared before the empty check, so an empty result still
                        // allows a later reload.
                        mLoading = false;
                        // An empty or null list leaves the strip and its shadow in their current
                        // state.
                        if (data.selectionList == null || data.selectionList.size() == 0) {
                            return;
                        }
                        // 显示时移商品列表
                        timeShiftGoodsLayout.setVisibility(View.VISIBLE);
                        timeShiftGoodsLayoutShadow.setVisibility(View.VISIBLE);
                        // A new adapter is created on every successful load and replaces the field
                        // that explainClick reads.
                        timeShiftGoodsAdapter = new TimeShiftGoodsAdapter();
                        // A server index of 0 or less is replaced by the position of offerId when
                        // it is found. Example: locationIndex 0, offerId "B", list [A, B, C] gives
                        // index 1. If nothing matches, the server value is kept.
                        if (data.locationIndex <= 0 && !TextUtils.isEmpty(offerId)) {
                            for (int i = 0; i < data.selectionList.size(); i++) {
                                TimeShiftOfferData.Offer offer = data.selectionList.get(i);
                                if (offerId.equals(offer.offerId)) {
                                    data.locationIndex = i;
                                    break;
                                }
                            }
                        }
                        timeShiftGoodsAdapter.setAvatarList(data.locationIndex, data.selectionList);

                        timeShiftGoodsRecyclerView.setAdapter(timeShiftGoodsAdapter);

                        final OfferClickListener offerClickListener = new OfferClickListnerAdapter(mContext);
                        timeShiftGoodsAdapter.setClickListener(new TimeShiftGoodsAdapter.ClickListener() {
                            @Override
                            public void toTimeShift(TimeShiftOfferData.Offer offer, View view, int position) {
                                // Scrolls the strip to the tapped item, then posts event 5018 with
                                // that offer so other listeners can react to the jump.
                                timeShiftGoodsRecyclerView.scrollToPosition(position);
                                LiveEventCenter.getDefault().post(new InteractiveEvent<TimeShiftOfferData.Offer>(5018, offer));
                            }

                            @Override
                            public void toOfferDetail(TimeShiftOfferData.Offer offer, View view, int position) {
                                timeShiftGoodsAdapter.toOfferDetail(offer);
                            }

                            @Override
                            public void toOrder(TimeShiftOfferData.Offer offer, View view, int position) {
                                // Order and chat clicks convert the time-shift offer into the form
                                // OfferClickListnerAdapter expects and reuse its shared handling.
                                offerClickListener.submitClick(offer.convert(), view, position);
                            }

                            @Override
                            public void toChat(TimeShiftOfferData.Offer offer, View view, int position) {
                                offerClickListener.toWWClick(offer.convert(), view, position);
                            }
                        });
                    }
                });
    }

    /**
     * Null until the first successful time-shift load, and replaced on every later one.
     * explainClick in the goods popup checks it before use.
     */
    private TimeShiftGoodsAdapter timeShiftGoodsAdapter;

    /**
     * Fetches the streamer's goods using loginId, id and feedId, and shows them in the popup.
     * There is no loading guard, so each trigger sends its own request.
     */
    protected void showGoodsPackage() {
        final TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (model == null || model.mVideoInfo == null) {
            return;
        }

        AliLiveDetailData.LiveDetailData video = (AliLiveDetailData.LiveDetailData) model.mVideoInfo;
        LiveCoreBusiness.getGoodsList(video.feedModel.loginId, video.feedModel.id,
                video.feedModel.feedId, new V5RequestListener2<LiveOfferData> (){
                    @Override
                    public void onUINoData() {
                        ToastUtil.showToast("主播暂时没有分享商品");
                    }

                    @Override
                    public void onUIProgress(Object referer, String currentData, int position, int total) {

                    }

                    @Override
                    public void onUINoNet() {
                        ToastUtil.showToast("请检查网络");
                    }

                    @Override
                    public void onUIDataArrive(Object referer, LiveOfferData data) {
                        // An empty list gives the same toast as onUINoData, and the popup is not
                        // opened.
                        if (data.offerList == null || data.offerList.size() == 0) {
                            ToastUtil.showToast("主播暂时没有分享商品");
                            return;
                        }
                        // The popup, its adapter and the click listeners are built once. The
                        // listeners capture the model from this first call, which explainClick
                        // still uses on later opens.
                        if (mGoodsPackagePopupWindow == null) {
                            final LiveGoodsAdapter liveGoodsAdapter = new LiveGoodsAdapter(isReplay);
                            mGoodsPackagePopupWindow = new GoodsPopupWindow(mContext);
                            mGoodsPackagePopupWindow.setAdapter(liveGoodsAdapter);
                            liveGoodsAdapter.setClickListener(new LiveGoodsAdapter.ClickListener() {
                                @Override
                                public void itemClick(LiveOfferData.Offer item, View view, int position) {
                                    // Opens the offer detail, sends a trade message whose result
                                    // is ignored, then logs the click under both "OfferId" and
                                    // "offerId" and records a user trace.
                                    Nav.from(null).to(Uri.parse(item.detailUrl));
                                    LiveCoreBusiness.tradeMessage(item.offerId, new NetDataListener() {

                                        @Override
                                        public void onDataArrive(NetResult result) {
                                        }

                                        @Override
                                        public void onProgress(String currentData, int position, int total) {
                                        }
                                    });
                                    Map<String, String> args = new HashMap<String, String>();
                                    args.put("OfferId", item.offerId);
                                    args.put("action", "open_offer_detail");
                                    args.put("offerId", item.offerId);
                                    args.putAll(UTCoreTypes.getUtArgs());
                                    UTLog.pageButtonClickExt("Live_LiveRoomlistOfferClick", args);

                                    LiveCoreBusiness.traceUserAction("LIVE_ROOM", "OPEN_OFFER_DETAIL",
                                            TraceUserAction.getTraceUserArgs(), item.offerId, "", "");
                                }

                                @Override
                                public void explainClick(LiveOfferData.Offer item, final View view, int position) {
                                    final Map<String, String> args = new HashMap<String, String>();
                                    // There are three branches. An offer with a selection and a
                                    // loaded time-shift list jumps within the strip. An offer with
                                    // a short video plays that video. Any other offer asks the
                                    // streamer to explain it.
                                    if (item.selection != null && timeShiftGoodsAdapter != null) {
                                        String offerId = item.offerId;
                                        // The popup is dismissed, the index is set, the strip
                                        // scrolls and event 5018 is posted for each matching
                                        // entry. If nothing matches, the popup stays open, but the
                                        // report and log below still run.
                                        for (int i = 0; i < timeShiftGoodsAdapter.getItemCount(); i++) {
                                            if (offerId.equals(timeShiftGoodsAdapter.getProductList().get(i).offerId)){
                                                mGoodsPackagePopupWindow.dismiss();
                                                timeShiftGoodsAdapter.setLocationIndex(i);

                                                timeShiftGoodsRecyclerView.scrollToPosition(i);
                                                LiveEventCenter.getDefault().post(new InteractiveEvent<TimeShiftOfferData.Offer>(5018, timeShiftGoodsAdapter.getProductList().get(i)));
                                            }
                                        }
                                    } else if ((item.shortVideoModel != null)) {
                                        if (!TextUtils.isEmpty(item.shortVideoModel.playerUrl)) {
                                            Navn.from().to(Uri.parse(item.shortVideoModel.playerUrl));
                                        } else {
                                            // Without a player URL, a page is opened from the
                                            // streamer loginId, the short video id and the
                                            // offerId. Event 5012 with a null payload is posted
                                            // before navigating.
                                            String loginId = ((AliLiveDetailData.LiveDetailData) model.mVideoInfo).loginId;
                                            String id = item.shortVideoModel.id;
                                            String offerId = item.offerId;
                                            LiveEventCenter.getDefault().post(new InteractiveEvent<LiveOfferData.Offer>(5012, null));
                                            Navn.from().to(Uri.parse("http://slice.m.1688.com/slice.htm?streamerLoginId=" + loginId + "&shortVideoId=" + id + "&offerId=" + offerId));
                                        }
                                        args.put("action", "watch_short_video");
                                    } else {
                                        // 请求主播讲解
                                        JSONObject message = new JSONObject();
                                        try {
                                            // The index is sent as a string by concatenation with
                                            // an empty string; a JSONException is only printed.
                                            message.put("index", item.index + "");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        LiveCoreBusiness.explainMessage(message);
                                        ToastUtil.showToast("主播收到请求，稍后为你讲解");
                                        // The tapped view is assumed to be a TextView. It is
                                        // disabled and relabelled, and item.enable is set false,
                                        // which records the request on the item itself.
                                        view.setEnabled(false);
                                        ((TextView) view).setText("已请求");
                                        item.enable = false;
                                        args.put("action", "request_short_video");
                                    }
                                    // The report runs for every branch, including when no
                                    // time-shift entry matched.
                                    RealTimeReportHelper.reportShortVideo(item.offerId);

                                    args.put("OfferId", item.offerId);
                                    args.put("offerId", item.offerId);
                                    args.putAll(UTCoreTypes.getUtArgs());
                                    UTLog.pageButtonClickExt("Live_LiveRoomlistExplainClick", args);
                                }

                                @Override
                                public void submitClick(final LiveOfferData.Offer item, View view, int position) {
                                    // Nothing happens if the SKU service is not registered.
                                    // Otherwise operateList is sent as a JSON string, or an empty
                                    // string when the list is empty.
                                    SkuService skuService = ServiceManager.get(SkuService.class);
                                    if (skuService != null) {
                                        String operations = "";
                                        if (!CollectionUtil.isEmpty(item.operateList)) {
                                            operations = JSON.toJSONString(item.operateList);
                                        }
                                        skuService.showSku(mContext, item.offerId, operations, "order", new SkuAddCartListener() {
                                            @Override
                                            public void onSkuAddedToCart() {
                                                Map<String, String> args = new HashMap<String, String>();
                                                // shortVideoId
                                                if (item.shortVideoModel != null && !TextUtils.isEmpty(item.shortVideoModel.id)) {
                                                    args.put("shortVideoId", item.shortVideoModel.id);
                                                } else {
                                                    args.put("shortVideoId", "0");
                                                }
                                                args.put("OfferId", item.offerId);
                                                args.putAll(UTCoreTypes.getUtArgs());
                                                UTLog.pageButtonClickExt("Live_LiveRoomjiagousucess", args);

                                                String shortVideoId = "0";
                                                if (item.shortVideoModel != null && !TextUtils.isEmpty(item.shortVideoModel.id)) {
                                                    shortVideoId = item.shortVideoModel.id;
                                                }

                                                LiveCoreBusiness.traceUserAction("LIVE_ROOM", "ADD_SHOP_CART",
                                                        TraceUserAction.getTraceUserArgs(), item.offerId, shortVideoId, "");
                                            }

                                            @Override
                                            public void onCanceld() {
                                            }
                                        });
                                        // This click log is sent as soon as the SKU dialog is
                                        // requested, whether or not the item is later added to the
                                        // cart.
                                        Map<String, String> args = new HashMap<String, String>();
                                        args.put("OfferId", item.offerId);
                                        args.put("action", "click_add_shop_cart");
                                        args.put("offerId", item.offerId);
                                        args.putAll(UTCoreTypes.getUtArgs());
                                        UTLog.pageButtonClickExt("Live_liveAddShopCart", args);
                                    }
                                }
                            });

                        }
                        // 更新商品数量
                        int size = data.offerList.size();
                        updateProductNumber(size);
                        mGoodsPackagePopupWindow.getAdapter().setAvatarList(data.offerList);
                        mGoodsPackagePopupWindow.updateOfferCountUI(size);
                        mGoodsPackagePopupWindow.showOrderLabel();
                        mGoodsPackagePopupWindow.showPackage();
                    }
                });
    }

    /**
     * Builds a ShareModel from the live detail and starts the in-app share activity. It returns
     * early unless the video info is a LiveDetailData with a broadcaster.
     */
    @TargetApi(4)
    private void share() {
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (model == null || model.mVideoInfo == null || model.mVideoInfo.broadCaster == null) {
            return;
        }
        if (!(model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData)) {
            return;
        }

        // 获取分享链接和分享模版
        AliLiveDetailExtraData extraData = LiveDataManager.getInstance().getExtraData();
        String shareUrl = "";
        String shareTemplate = "";
        if (extraData != null) {
            shareUrl = extraData.shareUrl;
            shareTemplate = extraData.shareTemplate;
        }
        // The default template has two %s slots. They are filled here with accountId and then
        // liveId, and liveId is also appended directly. For example, accountId 12 and liveId 34
        // give userId=12&feedId=34&rpg_link=sh_lv.34. A server shareUrl is sent as it is.
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = String.format("https://view.1688.com/cms/mobile/live.html?userId=%s&feedId=%s&rpg_link=sh_lv.",
                    model.mVideoInfo.broadCaster.accountId, model.mVideoInfo.liveId) + model.mVideoInfo.liveId;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("用手机阿里或支付宝观看,");
        builder.append(model.mVideoInfo.broadCaster.accountName);
        // Status 1 is treated as a replay: the title says replay, "&living=false" is added to the
        // URL, and the from-where tag is the replay one. Any other status is shared as live.
        if (model.mVideoInfo.status == 1) {
            builder.append("直播回放，");
            shareUrl += "&living=false";
        } else {
            builder.append("正在直播，");
        }
        builder.append(model.mVideoInfo.title);
        builder.append("，快来围观");

        ShareModel shareModel = new ShareModel();
        shareModel.setShareContent(model.mVideoInfo.broadCaster.accountName);
        shareModel.setShareTitle(builder.toString());
        shareModel.setSharePicUrl(((AliLiveDetailData.LiveDetailData)model.mVideoInfo).coverImg);
        shareModel.setTypeQr("imgtext");
        shareModel.setShareUrl(shareUrl);
        if (model.mVideoInfo.status == 1) {
            shareModel.setFromWhere("1688live_replay");
        } else {
            shareModel.setFromWhere("1688live_living");
        }
        // A server template is applied only when it is non-empty; otherwise ShareModel keeps its
        // own default.
        if (!TextUtils.isEmpty(shareTemplate)) {
            shareModel.setShareTemplate(shareTemplate);
        }
        shareModel.setUseToken(true);
        shareModel.setCopyTokenEnable(true);
        // The intent is limited to this app's own package, so only an activity inside the app can
        // receive the share action.
        Intent shareIntent = new Intent("com.alibaba.android.share.ShareActivity");
        shareIntent.putExtra("shareModel", shareModel);
        shareIntent.setPackage(mContext.getPackageName());
        mContext.startActivity(shareIntent);

        Map<String, String> args = new HashMap<>();
        args.putAll(UTCoreTypes.getUtArgs());
        args.put("action", "share_live");
        UTLog.pageButtonClickExt("Live_LiveRoomShareClick", args);
    }

    /**
     * Always returns false, so this frame accepts no messages; handleMessage is empty.
     */
    @Override
    public boolean acceptMessage(int message) {
        return false;
    }

    @Override
    public void handleMessage(int message, Object object) {

    }
}
