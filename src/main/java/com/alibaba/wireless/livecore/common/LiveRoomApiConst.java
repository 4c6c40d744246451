/*
 * Names the mtop APIs that the live room calls, and provides factory methods that build an MtopApi
 * descriptor from a name, a version and ecode/session flags. The shorter apiDefine overloads
 * delegate to the four-argument one with version "1.0". The one-argument form also sets both flags
 * to false.
 */
package com.alibaba.wireless.livecore.common;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

public class LiveRoomApiConst {

    /**
     * These names are static but not final, so they are read at runtime rather than inlined.
     * Reassigning one changes what every later apiDefine call receives when that field is passed.
     */
    public static String LIVE_ROOM_POWER_MSG = "mtop.fc.alibaba.wireless.live.powermsg";
    public static String GOODS_LIST = "mtop.alibaba.wireless.live.queryLiveOfferList";
    public static String GOODS_LIST_PAGE = "mtop.alibaba.wireless.live.queryPageLiveOfferList";
    public static String TIME_SHIFT_GOODS_LIST = "mtop.alibaba.wireless.live.ondemand";
    public static String COUPONS_LIST = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
    public static String COUPONS_LIST_FOR_820 = "mtop.alibaba.wireless.coupon.streamerCouponList";
    public static String COUPONS_GET = "com.alibaba.china.marketing.mtop.MtopCouponService.applyCoupon";
    public static String PRIVATE_COUPONS_GET = "mtop.alibaba.wireless.interactivemarketing.receiveFansCoupon";
    public static String LIVE_GET_COUPONS = "mtop.alibaba.wireless.activity.send820ActivityCoupon";
    public static String GO_OFFER = "mtop.alibaba.wireless.live.msg.sendOpenOfferMessage";
    public static String LIVE_REMIND = "mtop.ali.subscribe.addWSubBuyMsg";
    public static String LIVE_UNREMIND = "mtop.ali.subscribe.removeWSubBuyMsg";
    public static String LIVE_FOLLOW = "mtop.1688.live.followservice.batchaddfollow";
    public static String LIVE_TRACEUSERACTION = "mtop.alibaba.wireless.trace.traceUserAction";
    public static String LIVE_REALTIME_REPORT = "mtop.cbu.wireless.live.trace.UniformRealTimeReportService";

    public static String LIVE_REMOVE_FOLLOW = "mtop.1688.wbc.feed.followservice.batchremovefollow";
    public static String LIVE_FOLLOW_GIFT = "mtop.alibaba.wireless.live.attentionStreamer";
    public static String LIVE_ROOM_LIKE_OFFER = "mtop.alibaba.wireless.liveroom.likeoffer";

    public static String LIVE_LOTTERY = "mtop.1688.wbc.wirelessliveservice.lotteryInLive";
    public static String LIVE_LOTTERY_OPEN = "mtop.alibaba.wireless.live.lottery.open";
    public static String LIVE_LOTTERY_CANCEL = "mtop.alibaba.wireless.live.lottery.cancle";
    public static String LIVE_ADDPARTICIPATEMEMBER = "mtop.alibaba.wireless.live.lottery.addParticipateMember";
    public static String LIVE_ADD_SHOPCART_UT = "mtop.alibaba.wireless.trace.addShopCart";
    public static String SUPPLIER_QR_GET = "mtop.1688.wbc.userservice.supplieruserqrcode";

    /**
     * For example, apiDefine(GOODS_LIST) gives API_NAME queryLiveOfferList's full name, VERSION
     * "1.0", NEED_ECODE false and NEED_SESSION false.
     */
    public static MtopApi apiDefine(String name) {
        return apiDefine(name, "1.0", false, false);
    }

    /**
     * The version stays "1.0"; use the four-argument form for any other version.
     */
    public static MtopApi apiDefine(String name, boolean needEcode, boolean needSession) {
        return apiDefine(name, "1.0", needEcode, needSession);
    }

    /**
     * Each call returns a new MtopApi, so changing one descriptor does not affect descriptors
     * returned by other calls.
     */
    public static MtopApi apiDefine(String name, String version, boolean needEcode, boolean needSession) {
        MtopApi api = new MtopApi();
        api.API_NAME = name;
        api.VERSION = version;
        api.NEED_ECODE = needEcode;
        api.NEED_SESSION = needSession;
        return api;
    }
}
