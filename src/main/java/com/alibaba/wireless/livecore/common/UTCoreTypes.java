/*
 * Holds user-tracking event names for the live room and a process-wide record of the current
 * anchor and live id. It builds the argument map attached to tracking events. enterRoom must run
 * before getUtArgs, or the anchorId and LiveFeedId entries are null. getUtArgs combines those
 * static fields with the current video info from TBLiveVideoEngine, the logged-in user id and
 * LiveDataManager's factory flag.
 */
package com.alibaba.wireless.livecore.common;

import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.user.LoginStorage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;

public class UTCoreTypes {

    public static final String TAG = "Live";
    public static final String LIVE_ENTER_SHARE_PAGE = "Live_LiveEnterSharePage";
    public static final String LIVE_ENTER_820_MAIN = "Live_LiveEnter820MainActivity";

    //直播间
    public static final String LIKE = "like";   //点赞
    /**
     * The string value, not the Java field name, is what leaves this class, so renaming a field is
     * harmless but changing a value changes the event name.
     */
    public static final String SEND_MESSAGE = "send_message";   //发送直播间消息
    public static final String REPORT = "report";    //举报
    public static final String TO_WW = "enquiry_click";  //旺旺
    public static final String BOTTOM_MORE = "bottom_more";    //更多
    public static final String OPEN_COUPON_LIST = "open_coupon_list";    //打开优惠券列表
    public static final String RECEIVE_COUPON = "receive_coupon";
    public static final String OPEN_OFFER_LIST = "open_offer_list";     //打开商品列表
    public static final String CLOSE_OFFER_LIST = "close_offer_list";     //关闭商品列表
    public static final String OPEN_SHOPCART = "open_shopcart";    //打开购物车
    public static final String OPEN_ORDERLIST = "open_orderlist";    //打开订单列表
    public static final String OPEN_MICROSUPPLY_QRCODE = "open_microsupply_qrcode"; //打开全城供专属二维码
    public static final String WATCH_SHORT_VIDEO = "watch_short_video";

    public static final String LIKE_OFFER = "like_offer";
    public static final String LIVE_SLICE_FOLLOW = "Live_LiveSliceFollowClick";
    public static final String LIVE_ROOM_RANK_LIST_CLICK = "Live_LiveEnterLiveRoomRankingList";
    public static final String LIVE_ROOM_SEND_MSG_CLICK = "Live_LiveRoomSendMsgBtnClick";
    public static final String LIVE_ROOM_SHARE_CLICK = "Live_LiveRoomShareClick";
    public static final String LIVE_ROOM_CLICK_COUPON = "live_room_click_coupon"; //点击优惠券
    public static final String LIVE_ROOM_LIST_COUPONS_CLICK = "Live_LiveRoomlistCouponClick"; //列表未领取点击
    public static final String LIVE_ROOM_ACTUAL_CLICK_COUPON = "live_room_actual_click_coupon"; //实际点击优惠券(领取或者去使用)
    public static final String LIVE_ROOM_COUPONS_LIST_BTN_CLICK = "Live_LiveRoomCouponBtnClick";//列表按钮点击
    public static final String LIVE_ROOM_POP_COUPONS_CLICK = "Live_LiveRoomCouponPopBtnClick";//弹框按钮点击
    public static final String LIVE_ROOM_GO_SHOP_CLICK = "Live_LiveRoomCouponWangpuClick";//去使用
    public static final String LIVE_ROOM_OFFER_LIST_BTN_CLICK = "Live_LiveRoomOfferListBtnClick";//商品列表按钮点击
    public static final String LIVE_ROOM_LIST_OFFER_CLICK = "Live_LiveRoomlistOfferClick";//列表点击商品
    public static final String LIVE_LIST_NUM_CLICK = "Live_LiveListRoomNumClick";
    public static final String LIVE_ROOM_MORE_BTN_CLICK = "Live_LiveRoomMoreBtnClick";
    public static final String LIVE_ROOM_REPORT_LIST_BTN_CLICK = "Live_LiveRoomReportBtnClick";
    public static final String LIVE_ROOM_LIST_EXPLAIN_CLICK = "Live_LiveRoomlistExplainClick";
    public static final String LIVE_LIST_BOOK_CLICK = "Live_LiveListBookClick";
    public static final String LIVE_LIST_CLICK = "Live_LiveListClick";
    public static final String LIVE_ROOM_POP_OFFER_CLICK = "Live_LiveRoomPopOfferClick";
    public static final String LIVE_ROOM_FOLD_OFFER_LIST = "live_room_fold_offer_list";
    public static final String LIVE_ROOM_UNFOLD_OFFER_LIST = "live_room_unfold_offer_list";
    public static final String LIVE_ROOM_CLICK_FOLLOW_BTN = "live_room_click_follow_btn";//点击关注
    public static final String LIVE_ROOM_FOLLOW = "Live_LiveRoomGuanzhu";
    public static final String LIVE_ROOM_FOLLOW_GIFT = "Live_LiveRoomGuanzhuGift";
    public static final String LIVE_ROOM_ANCHOR_LOGO_CLICK = "Live_LiveRoomAnchorLogoClick";//头像进入
    public static final String LIVE_ROOM_CLICK_LIKE_OFFER_BTN = "live_room_click_like_offer_btn";//点击心动
    public static final String LIVE_ROOM_TO_WW = "live_room_click_enquirybtn";//旺旺
    public static final String ADD_SHOP_CART = "click_add_shop_cart";
    public static final String ADD_SHOP_CART_SUCCESS = "add_shop_cart";
    public static final String OPEN_OFFER_DETAIL = "open_offer_detail";
    public static final String LIVE_ROOM_EXPOSE_ADD_CART_BTN = "liveOfferListItem_AddCartButton";
    public static final String WATCH_LIVE_ON_DEMAND = "watch_live_on_demand";
    public static final String LIVE_ROOM_LIST_SCAN_EXPLAIN_CLICK = "LiveRoomlistScanExplainClick";  //扫一扫直播-开

    public static final String LIVE_SEARCH_SUCCESS = "Live_LiveSearchSuccess";
    public static final String LIVE_ROOM_PARTICIPANT_LOTTERY = "LiveRoomParticipantLottery";
    public static final String PARTICIPANT_LOTTERY = "participant_lottery";
    public static final String LIVE_ROOM_ENTER_SHARE_PROGRESS = "Live_LiveEnterSharingprogress";
    public static final String LIVE_ROOM_LIST_SKU_CLICK = "Live_liveAddShopCart";
    public static final String LIVE_ROOM_LIST_SKU_ADD_SHOP_CART_SUCCESS = "Live_LiveRoomjiagousucess";
    public static final String REQUEST_SHORT_VIDEO = "request_short_video";

    //直播录屏
    public static final String LIVE_ROOM_CYB_LIST_BTN_CLICK = "Live_LiveRoomCybBtnClick";
    public static final String LIVE_ROOM_CYB_CLOSE = "Live_LiveRoomCyb_Close";
    public static final String LIVE_ROOM_CYB_SAVE = "Live_LiveRoomCyb_SavePic";
    public static final String SHARE_LIVE = "share_live";
    public static final String SEARCH = "offer_list_search";
    public static final String DEPLOY_LOTTERY = "deploy_lottery";
    public static final String ATTENTION = "attention";
    public static final String CANCEL_ATTENTION = "cancel_attention";


    //中心控制参数
    public static String mUserId;  //主播id
    /**
     * These are static and shared across the process, so entering another room overwrites the
     * previous values, and nothing in this class clears them.
     */
    public static String mId; //liveID
    public static String mLiveType;
    public static String mUriQuery;

    /**
     * Records the anchor and live id that every later getUtArgs call reports.
     */
    public static void enterRoom(String userId, String liveId) {
        mUserId = userId;
        mId = liveId;
    }

    /**
     * Each call builds a new map, so a caller may add entries to it without affecting other calls.
     */
    public static HashMap<String, String> getUtArgs() {
        HashMap<String, String> utArgs = new HashMap<>();
        utArgs.put("anchorId", mUserId);
        utArgs.put("LiveFeedId", mId);
        VideoInfo videoInfo = getVideoInfo();
        // Only status 1 counts as live and is reported as "2". A null video info or any other
        // status, for example 0, is reported as "1".
        if (videoInfo != null && videoInfo.status == 1) {
            utArgs.put("LiveStatus", "2");//正在直播
        } else {
            utArgs.put("LiveStatus", "1");//直播结束或者未开始
        }

        // instanceof is false for null, so this block runs only when the engine holds an
        // AliLiveDetailData.LiveDetailData.
        if (videoInfo instanceof AliLiveDetailData.LiveDetailData) {
            AliLiveDetailData.LiveDetailData detailData = (AliLiveDetailData.LiveDetailData) videoInfo;
            if (detailData.feedModel != null) {
                // "feedId" takes detailData.liveId, while "liveId" takes feedModel.id.
                utArgs.put("feedId", detailData.liveId);
                utArgs.put("liveId", detailData.feedModel.id);
                utArgs.put("streamerUserId", detailData.feedModel.userId);
                utArgs.put("audienceUserId", LoginStorage.getInstance().getUserId());
                // A feedModel status of "2" gives living "true" and "3" gives "false". Any other
                // status leaves the living key out of the map.
                if ("2".equals(detailData.feedModel.status)) {
                    utArgs.put("living", "true");
                } else if ("3".equals(detailData.feedModel.status)) {
                    utArgs.put("living", "false");
                }
            }
        }
        // The factory key is set on every call, to "1" or "0".
        if(LiveDataManager.getInstance().isFactoryType()){
            utArgs.put("factory", "1");
        }else{
            utArgs.put("factory", "0");
        }
        return utArgs;
    }

    /**
     * Returns null when the engine has no live data model; otherwise it returns that model's
     * mVideoInfo, which may itself be null.
     */
    private static VideoInfo getVideoInfo() {
        if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null) {
            return TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
        }
        return null;
    }
}
