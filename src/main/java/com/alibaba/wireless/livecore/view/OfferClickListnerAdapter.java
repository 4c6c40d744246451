/*
 * Handles the taps on a live-room offer item (open, explain, add to cart, like, chat) by routing
 * to pages, sending live-room messages and logging tracking events. Each entry point first checks
 * the offer's lock state or the live data model and returns early when a check fails. submitClick
 * opens the SKU panel through SkuService, and its callbacks report the cart, order and fallback
 * outcomes. toWWClick builds a chat URL and either opens it directly through toWW or, for
 * exhibition rooms, asks the server through privateChat whether to show a pop-layer webview first.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.BottomComponent;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.ExposeHelper;
import com.alibaba.wireless.livecore.util.TraceUserAction;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.sku.SearchOfferIndexListener;
import com.alibaba.wireless.sku.SkuAddCartListener;
import com.alibaba.wireless.sku.SkuPlaceOrderListner;
import com.alibaba.wireless.sku.SkuService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class OfferClickListnerAdapter implements OfferClickListener {

    /**
     * Used only by submitClick, as the context passed to SkuService.showLiveSku.
     */
    private Context mContext;

    public OfferClickListnerAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * Opens the offer's detail page, then sends a trade message and logs tracking; nothing is
     * logged when the offer is locked or has no detailUrl, because both checks return first.
     */
    @Override
    public void itemClick(final LiveOfferData.Offer offerData, final View v, int position) {
        if(LiveDataManager.getInstance().checkOfferLocked(offerData)){
            ToastUtil.showToast("您的等级暂无权限\n升级会员等级解锁商品");
            return;
        }
        if (TextUtils.isEmpty(offerData.detailUrl)) {
            return;
        }
        String link = offerData.detailUrl;
        // The spmd tracking value is added to the detail link only when present; otherwise the raw
        // detailUrl is opened.
        if (offerData.trackInfo != null && !TextUtils.isEmpty(offerData.trackInfo.spmd)) {
            link = ExposeHelper.appendUriQuery(link, offerData.trackInfo.spmd);
        }
        String finalLink = link;
        Nav.from(null).to(Uri.parse(finalLink));
        NetDataListener listener = new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {

            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        };

        // The trade message is fire-and-forget: the listener above ignores both the result and the
        // progress.
        LiveCoreBusiness.tradeMessage(offerData.offerId, listener);

        HashMap<String, String> args = new HashMap<>();
        args.put("OfferId", offerData.offerId);
        args.put("action", "open_offer_detail");
        args.put("offerId", offerData.offerId);
        // Shared UT arguments are merged last, so a key they contain would overwrite OfferId,
        // action or offerId set above.
        args.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("Live_LiveRoomlistOfferClick", args);

        // The same args map is reused, so this second event carries the same offer keys with
        // action overwritten; it fires only while on-demand watching is active and the offer has a
        // selection.
        if (BottomComponent.WATCH_LIVE_ON_DEMAND_STATUS && offerData.selection != null) {
            args.put("action", "live_timeShifting_to_OD");
            UTLog.pageButtonClickExt("live_timeShifting_to_OD", args);
        }
        // videoId defaults to "0" when the offer has no short video or the short video's id is
        // empty.
        String videoId = "0";
        if (offerData.shortVideoModel != null && !TextUtils.isEmpty(offerData.shortVideoModel.id)) {
            videoId = offerData.shortVideoModel.id;
        }
        LiveCoreBusiness.traceUserAction("LIVE_ROOM", "OPEN_OFFER_DETAIL", TraceUserAction.getTraceUserArgs(), offerData.offerId, videoId, "");

        RealTimeReportHelper.reportOD(offerData.offerId);
    }

    /**
     * Picks one of three explain paths: an offer with a selection posts event 5018 with the offer;
     * one with a short video opens a player; any other offer asks the streamer to explain it and
     * marks the button as requested.
     */
    @Override
    public void explainClick(final LiveOfferData.Offer offerData, final View v, final int position) {

        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        // Without video info there is no streamer login id for the short-video page, so the method
        // returns before any reporting.
        if (liveDataModel == null || liveDataModel.mVideoInfo == null) {
            return;
        }
        RealTimeReportHelper.reportShortVideo(offerData.offerId);

        HashMap<String, String> args = new HashMap<>();
        String eventName = null;
        if (offerData.selection != null) {
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5018, offerData));
            args.put("action", "watch_live_on_demand");
            eventName = "LiveRoomlistScanExplainClick";

        } else {
            if (offerData.shortVideoModel != null) {
                // A non-empty playerUrl is opened as is; otherwise the short-video page is built
                // from the streamer login id, short video id and offer id.
                if (!TextUtils.isEmpty(offerData.shortVideoModel.playerUrl)) {
                    Navn.from().to(Uri.parse(offerData.shortVideoModel.playerUrl));
                } else {
                    // Casts mVideoInfo to LiveDetailData without an instanceof check, so this
                    // branch requires the live data model to hold that type.
                    String loginId = ((AliLiveDetailData.LiveDetailData)liveDataModel.mVideoInfo).loginId;
                    String shortVideoId = offerData.shortVideoModel.id;
                    String offerId = offerData.offerId;
                    LiveEventCenter.getDefault().post(new InteractiveEvent<>(5012, null));
                    Navn.from().to(Uri.parse("http://slice.marketplace.example/slice.htm?streamerLoginId=" + loginId + "&shortVideoId="+shortVideoId+"&offerId="+offerId));
                }
                args.put("action", "watch_short_video");
                eventName = "LiveRoomlistScanExplainClick";

            } else {
                // The request carries the offer's list index as a string, built by "" + index.
                JSONObject request = new JSONObject();
                try {
                    request.put("index", "" + offerData.index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LiveCoreBusiness.explainMessage(request);
                ToastUtil.showToast("主播收到请求，稍后为你讲解");
                // The view is disabled so the same request is not sent again from this button, and
                // offerData.enable records the same state on the offer.
                v.setEnabled(false);
                // The two leading spaces give the image span a character to replace: span range 0
                // to 1 covers the first space, leaving one space before the text.
                final SpannableString spannableString = new SpannableString("  已请求");
                Drawable d = v.getResources().getDrawable(
                        R.drawable.live_explain_request);
                d.setBounds(0, 0, DisplayUtil.dipToPixel(12.0F), DisplayUtil.dipToPixel(12.0F));
                ImageSpan imageSpan = new ImageSpan(d);
                spannableString.setSpan(imageSpan, 0, 1, 0);
                ((TextView) v).setText(spannableString);
                offerData.enable = false;
                args.put("action", "request_short_video");
                eventName = "Live_LiveRoomlistExplainClick";
            }

        }
        // eventName was set in whichever branch ran, so the click event name depends on the path
        // taken; the key "shortVideoiId" is sent spelled as written.
        args.put("OfferId", offerData.offerId);
        if (offerData.shortVideoModel != null) {
            args.put("shortVideoiId", offerData.shortVideoModel.id);
        }
        args.put("offerId", offerData.offerId);
        args.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt(eventName, args);

        // Only the selection and short-video paths count as watching; the request-explain path is
        // not reported here.
        if (offerData.selection != null || offerData.shortVideoModel != null) {
            RealTimeReportHelper.reportWatchShortVideo(args);
        }

    }

    /**
     * Opens the live SKU panel for the offer and logs the click; the panel's callbacks report
     * cart, order and search outcomes.
     */
    @Override
    public void submitClick(final LiveOfferData.Offer item, View v, int position) {

        if(LiveDataManager.getInstance().checkOfferLocked(item)){
            ToastUtil.showToast("您的等级暂无权限\n升级会员等级解锁商品");
            return;
        }

        RealTimeReportHelper.reportAddButtonClick(item.offerId);

        // When no SkuService is registered, the method ends after the add-button report without
        // opening anything or logging the click.
        SkuService skuService = ServiceManager.get(SkuService.class);
        if (skuService != null) {
            String preSku = "";
            if (!CollectionUtil.isEmpty(item.operateList)) {
                // preSku is the offer's operateList serialized to JSON, or an empty string when
                // the list is null or empty.
                preSku = JSON.toJSONString(item.operateList);
            }

            // Like the other handlers, this one checks the live data model, its video info and its
            // feed model for null before dereferencing them.
            AliLiveDetailData.LiveDetailData videoInfo = RealTimeReportHelper.getLiveDetailData();
            if (videoInfo == null || videoInfo.feedModel == null) {
                return;
            }
            String feedId = videoInfo.feedModel.feedId;

            // Passes the "order" mode, the feed id and 0 to the SKU panel, followed by three
            // listeners for cart add, offer search and order placement.
            skuService.showLiveSku(mContext, item.offerId, preSku, "order", feedId, 0, new SkuAddCartListener() {
                @Override
                public void onSkuAddedToCart() {
                    HashMap<String, String> args = new HashMap<>();
                    // Mirrors itemClick: videoId and the shortVideoId key fall back to "0" when
                    // the offer has no short video id.
                    String videoId = "0";
                    if (item.shortVideoModel != null && !TextUtils.isEmpty(item.shortVideoModel.id)) {
                        videoId = item.shortVideoModel.id;
                        args.put("shortVideoId", item.shortVideoModel.id);
                    } else {
                        args.put("shortVideoId", "0");
                    }

                    args.put("OfferId", item.offerId);
                    args.put("action", "add_shop_cart");
                    args.putAll(UTCoreTypes.getUtArgs());
                    UTLog.pageButtonClickExt("Live_LiveRoomjiagousucess", args);
                    LiveCoreBusiness.traceUserAction("LIVE_ROOM", "ADD_SHOP_CART", TraceUserAction.getTraceUserArgs(), item.offerId, videoId, "");

                    RealTimeReportHelper.reportAddtoCart(args);
                }

                @Override
                public void onCanceld() {

                }
            }, new SearchOfferIndexListener() {
                @Override
                public void onSuccess() {

                }

                // On a failed search the handler falls back to the same detail-page navigation as
                // itemClick, including the spmd query, unless detailUrl is empty.
                @Override
                public void onFailed() {

                    if (TextUtils.isEmpty(item.detailUrl)) {
                        return;
                    }
                    String link = item.detailUrl;
                    if (item.trackInfo != null && !TextUtils.isEmpty(item.trackInfo.spmd)) {
                        link = ExposeHelper.appendUriQuery(link, item.trackInfo.spmd);
                    }
                    String finalLink = link;
                    Nav.from(null).to(Uri.parse(finalLink));
                }
            }, new SkuPlaceOrderListner() {
                @Override
                public void onSkuPlaced() {
                    RealTimeReportHelper.reportPlaceOrder(item.offerId);
                }
            });
            // The click is logged right after the panel is requested, whether or not the user
            // later adds to cart.
            HashMap<String, String> args = new HashMap<>();
            args.put("OfferId", item.offerId);
            args.put("action", "click_add_shop_cart");
            args.put("offerId", item.offerId);
            args.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_liveAddShopCart", args);

        }
    }

    /**
     * Sends the like twice, as a network call with a no-op listener and as a live-room message
     * carrying the offer index.
     */
    @Override
    public void likeOfferClick(LiveOfferData.Offer offerData, View v, int position, boolean isCancel) {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        // The instanceof check also rejects a null mVideoInfo, which makes the cast below safe
        // from ClassCastException.
        if (liveDataModel == null || !(liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData)) {
            return;
        }
        AliLiveDetailData.LiveDetailData dataModel = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
        if (dataModel != null && dataModel.feedModel != null) {
            // Passes true as the like flag and an empty NetDataListenerAdapter, so the server
            // response is not handled.
            LiveCoreBusiness.getLiveRoomLikeOffer(dataModel.liveId, dataModel.feedModel.userId, dataModel.feedModel.id, offerData.offerId, true, new NetDataListenerAdapter() {});
            JSONObject likeRequest = new JSONObject();
            try {
                likeRequest.put("index", "" + offerData.index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LiveCoreBusiness.likeOffer(likeRequest);
        }

    }

    /**
     * Opens a chat with the streamer; item may be null, for a chat not tied to an offer, and the
     * lock check applies only when an offer is given.
     */
    @Override
    public void toWWClick(LiveOfferData.Offer item, View v, int position) {
        if(item != null && LiveDataManager.getInstance().checkOfferLocked(item)){
            ToastUtil.showToast("您的等级暂无权限\n升级会员等级解锁商品");
            return;
        }
        // The base URL identifies the streamer by login id and user id from LiveDataManager; offer
        // fields are appended to it unencoded.
        String wwUrl = "http://chat.marketplace.example/chat?siteid=cnalichn&&clientID=" + LiveDataManager.getInstance().getStreamerLoginId() + "&referrer=AMLive&sellerId=" + LiveDataManager.getInstance().getStreamerUserId();
        if (item != null) {
            wwUrl += "&itemid=" + item.offerId + "&offerId=" + item.offerId + "&offerPicUrl=" + item.image + "&offerTitle=" + item.subject + "&offerPrice=" + item.minPrice;
        }
        // Exhibition rooms go through the server pop-up check in privateChat; in any other room
        // toWW opens the chat directly.
        if(LiveDataManager.getInstance().isExhibitionType()){
            // Without an offer, the exhibition action and id are appended so the chat page
            // receives the exhibition context.
            if(item == null){
                wwUrl += "&action=live_exhibition";
                wwUrl += "&exhibitionId=" + LiveDataManager.getInstance().getExhibitionId();
            }
            privateChat(item,wwUrl);
        } else {
            toWW(item,wwUrl);
        }
    }

    /**
     * Asks the server whether to show a pop-up before chatting; when the result fails or has no
     * data, neither the pop-up nor the chat is opened.
     */
    private void privateChat(final LiveOfferData.Offer item,final String wwUrl){
        LiveCoreBusiness.getPrivateChatInfo(item != null ? item.offerId : null,new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                    POJOResponse response = (POJOResponse)netResult.getData();
                    if (response != null && response.getData() != null) {
                        JSONObject data = response.getData();
                        // canPopup must be the string "true" and popUrl non-empty; otherwise the
                        // chat opens directly through toWW.
                        if ("true".equals(data.getString("canPopup")) && !TextUtils.isEmpty(data.getString("popUrl"))) {
                            JSONObject params = new JSONObject();
                            params.put("type","webview");
                            String url = data.getString("popUrl");
                            try {
                                // The chat URL is URL-encoded into a wwurl parameter, joined with
                                // "&" if popUrl already has a query and "?" if not, as in
                                // "...?wwurl=" plus the encoded chat URL.
                                if (url.contains("?")) {
                                    url += "&wwurl=" + URLEncoder.encode(wwUrl, "UTF-8");
                                } else {
                                    url += "?wwurl=" + URLEncoder.encode(wwUrl, "UTF-8");
                                }
                            } catch (UnsupportedEncodingException e) {
                                // If encoding fails, the pop-up still opens with popUrl lacking
                                // the wwurl parameter.
                                e.printStackTrace();
                            }
                            params.put("url",url);
                            // The JSON holds the type "webview" and the final URL, converted to a
                            // pop-layer scheme and sent against the application context.
                            String schemStr = AliPopLayerUtil.toPopLayerScheme(params.toJSONString());
                            AliPopLayerUtil.sendPop(AppUtil.getApplication(),schemStr,"");
                        } else {
                            toWW(item,wwUrl);
                        }
                    }
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    /**
     * Opens the chat URL with the offer details as intent extras, logs the enquiry, reports it,
     * and then posts event 5039.
     */
    private void toWW(LiveOfferData.Offer item,String wwUrl){
        Intent clickIntent = new Intent();
        if (item != null) {
            clickIntent.putExtra("offerId", item.offerId);
            clickIntent.putExtra("offerTitle", item.subject);
            clickIntent.putExtra("offerPicUrl", item.image);
            clickIntent.putExtra("offerPrice", item.minPrice);
            // The extras and the referrer "Offerdetail" are added only when an offer is present; a
            // null item opens the chat with an empty intent.
            clickIntent.putExtra("referrer", "Offerdetail");
        }
        Navn.from().to(Uri.parse(wwUrl), clickIntent);

        HashMap<String, String> map = new HashMap<>();
        map.put("action", "enquiry_click");
        if (item != null) {
            map.put("OfferId", item.offerId);
            map.put("offerId", item.offerId);
        }
        map.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("live_room_click_enquirybtn", map);

        // An offer enquiry is reported through reportToWW, while a chat without an offer is
        // reported through reportToBossTalk, both with the same tracking map.
        if (item != null) {
            RealTimeReportHelper.reportToWW(map);
        } else {
            RealTimeReportHelper.reportToBossTalk(map);
        }
        // Event 5039 is not posted inline but from a Runnable handed to Handler_.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5039, "在洽谈中"));
            }
        });
    }

}
