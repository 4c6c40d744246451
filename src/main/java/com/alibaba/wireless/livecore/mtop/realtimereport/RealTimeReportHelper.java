/*
 * Builds live-room real-time report events and sends them through
 * LiveCoreBusiness.liveRealTimeReport. Each public report method picks an event type (page, click
 * or cycle) and an event code, and may add an offerId or a caller map as the body. All of them
 * funnel into reportStandardEvent. That method reads the current LiveDetailData from the video
 * engine, stamps the feed's ids, and adds the exhibition id. Events are dropped silently when the
 * engine holds no LiveDetailData. The singleton instance also owns a background handler thread:
 * after runWatchStatus it reports a 60-unit duration every minute until clearWatchStatus removes
 * the pending message.
 */
package com.alibaba.wireless.livecore.mtop.realtimereport;

import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData.LiveDetailData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.SafeHandler;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealTimeReportHelper {
    public static final String EVENT_CODE_ENTER = "enter_live_room";// 进入直播
    public static final String EVENT_CODE_NAV_ENTER_LIVE_ROOM = "nav_enter_live_room";// 进入直播

    public static final String EVENT_CODE_LEAVE = "leave_live_room";// 离开直播
    public static final String EVENT_CODE_ATTENTION = "attention";// 关注主播
    public static final String EVENT_CODE_TALK = "talk";// 评论
    public static final String EVENT_CODE_TO_WW = "buyer_discussing"; // 联系客服
    public static final String EVENT_CODE_TO_BOSS_TALK = "boss_private_chat"; // 跟老板聊天
    public static final String EVENT_CODE_WATCH_SHORT_VIDEO = "watch_short_video"; // 查看小视频
    public static final String EVENT_CODE_LIKE = "like";// 点赞
    public static final String EVENT_CODE_LOTTERY = "participant_lottery";// 抽奖
    public static final String EVENT_CODE_COUPON = "receive_coupon";// 领取优惠券
    public static final String EVENT_CODE_AUDIENCE_ENTER = "enter_room_message";// 观众进入
    public static final String EVENT_CODE_OD = "live_room_look_offer";// 主播进行的介绍每一个OD的代码
    public static final String EVENT_CODE_OPEN_OFFERLIST = "pop_up_offer_list";
    public static final String EVENT_CODE_ADD_CLICK = "click_sku_button";
    public static final String EVENT_CODE_SECKILL = "click_sec_kill";// 秒杀
    public static final String EVENT_CODE_REQUEST_SHORT_VIDEO = "request_short_video";// 要求提供小视频
    public static final String EVENT_CODE_ADD_SHOP_CART = "add_shop_cart";// 加入购物车
    public static final String EVENT_CODE_PLACE_ORDER = "place_order";// 下单
    public static final String EVENT_CODE_WATCH_LIVE = "watch_live";// 观看直播1分钟
    public static final String EVENT_CODE_START_LIVE = "start_live";// 主播-开始直播
    public static final String EVENT_CODE_STREAMER_ADD_OFFER = "streamer_add_offer";// 主播-添加offer
    public static final String EVENT_CODE_STREAMER_LIVING = "streamer_living";// 主播-我正在直播（直播时长）

    public static final String EVENT_TYPE_CLICK = "click_event";
    public static final String EVENT_TYPE_PAGE = "page_event";
    public static final String EVENT_TYPE_CYCLE = "cycle_event";

    // 观看直播状态 1分钟
    public static final int MSG_WATCH_DURATION = 4096;
    // 正在直播状态 1分钟
    public static final int MSG_START_LIVING_DURATION = 8192;

    /**
     * offerId is added only when non-empty; otherwise the body stays empty apart from a possible
     * exhibitionId.
     */
    public static void reportEnterLiveRoom(String offerId) {
        JSONObject map = new JSONObject();
        if (!TextUtils.isEmpty(offerId)) {
            map.put("offerId", offerId);
        }

        reportStandardEvent(EVENT_TYPE_PAGE, EVENT_CODE_ENTER, map);
    }

    /**
     * The raw map's entries are copied into a fresh JSONObject in reportStandardEvent, so later
     * changes to the caller's map do not reach the report.
     */
    public static void reportNavEnterLiveRoom(Map map) {
        reportStandardEvent(EVENT_TYPE_PAGE, EVENT_CODE_NAV_ENTER_LIVE_ROOM, map);
    }

    /**
     * No body is passed, so the report carries the empty object from
     * RealTimeReportModel.newInstance, plus exhibitionId when one is set.
     */
    public static void reportLeaveLiveRoom() {
        reportStandardEvent(EVENT_TYPE_PAGE, EVENT_CODE_LEAVE);
    }

    public static void reportAttention() {
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_ATTENTION);
    }

    public static void reportTalk() {
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_TALK);
    }

    public static void reportLike() {
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_LIKE);
    }

    /**
     * The same nick list goes to two places: the real-time report, and a user-tracking click whose
     * event type is show_message_content.
     */
    public static void reportAudienceEnter(List<String> nickNames) {
        Map map = new HashMap();
        map.put("nickList", nickNames);
        // Sent under EVENT_CODE_AUDIENCE_ENTER, the code the user-tracking click below uses too.
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_AUDIENCE_ENTER, map);
        DataTrack.getInstance().viewClick("", EVENT_CODE_AUDIENCE_ENTER, getUTArgs("show_message_content", EVENT_CODE_AUDIENCE_ENTER, map));
    }

    /**
     * Unlike reportEnterLiveRoom, offerId is put without an emptiness check.
     */
    public static void reportOD(String offerId) {
        JSONObject map = new JSONObject();
        map.put("offerId", offerId);
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_OD, map);
    }

    public static void reportShortVideo(String offerId) {
        JSONObject map = new JSONObject();
        map.put("offerId", offerId);
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_REQUEST_SHORT_VIDEO, map);
    }

    public static void reportAddButtonClick(String offerId) {
        JSONObject map = new JSONObject();
        map.put("offerId", offerId);
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_ADD_CLICK, map);
    }

    /**
     * Only MSG_WATCH_DURATION maps to watch_live; any other type is reported as streamer_living.
     * For example, type 8192 with duration 60 yields a cycle_event streamer_living report with
     * duration 60.
     */
    public static void reportWatchDuration(int type, long duration) {
        JSONObject map = new JSONObject();
        map.put("duration", duration);
        reportStandardEvent(EVENT_TYPE_CYCLE, type == MSG_WATCH_DURATION ? EVENT_CODE_WATCH_LIVE : EVENT_CODE_STREAMER_LIVING, map);
    }

    public static void reportAddtoCart(Map map) {
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_ADD_SHOP_CART, map);
    }

    public static void reportToWW(Map map) {
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_TO_WW, map);
    }
    public static void reportToBossTalk(Map map) {
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_TO_BOSS_TALK, map);
    }
    public static void reportWatchShortVideo(Map map) {
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_WATCH_SHORT_VIDEO, map);
    }

    public static void reportPlaceOrder(String offerId) {
        JSONObject map = new JSONObject();
        map.put("offerId", offerId);
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_PLACE_ORDER, map);
    }

    public static void reportStreamerStartLive() {
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_START_LIVE);
    }

    public static void reportStreamerAddOffer(String offerId) {
        JSONObject map = new JSONObject();
        map.put("offerId", offerId);
        reportStandardEvent(EVENT_TYPE_CLICK, EVENT_CODE_STREAMER_ADD_OFFER, map);
    }

    /**
     * Shorthand for a report with no body.
     */
    private static void reportStandardEvent(String eventType, String eventCode) {
        reportStandardEvent(eventType, eventCode, null);
    }

    /**
     * Does nothing when no LiveDetailData is current. It also expects that object's feedModel to
     * be non-null, which AliLiveDetailData.init ensures.
     */
    public static void reportStandardEvent(String eventType, String eventCode, Map eventBody) {
        LiveDetailData liveDetailData = getLiveDetailData();
        if (liveDetailData != null) {
            // The feed's userId, id and feedId fill the streamer user id, live id and feed id, in
            // that order.
            RealTimeReportModel model = RealTimeReportModel.newInstance(liveDetailData.feedModel.userId, liveDetailData.feedModel.id, liveDetailData.feedModel.feedId);
            model.eventType = eventType;
            model.eventCode = eventCode;
            // With a null body, the model keeps the empty JSONObject from newInstance, so the
            // exhibitionId put below still has an object to write into.
            if (eventBody != null) {
                JSONObject bodyJsonObj = new JSONObject();
                bodyJsonObj.putAll(eventBody);
                model.eventBody = bodyJsonObj;
            }

            // This is added after the caller's body is copied, so it replaces any exhibitionId key
            // the caller passed.
            String exhibitionId = LiveDataManager.getInstance().getExhibitionId();
            if (!TextUtils.isEmpty(exhibitionId)) {
                model.eventBody.put("exhibitionId", exhibitionId);
            }

            LiveCoreBusiness.liveRealTimeReport(model);
        }
    }

    /**
     * Builds the same model as reportStandardEvent, without exhibitionId, and flattens it to
     * strings for user tracking. It returns an empty map when no LiveDetailData is current.
     */
    private static Map<String, String> getUTArgs(String eventType, String eventCode, Map eventBody) {
        Map<String, String> map = new HashMap<>();
        LiveDetailData liveDetailData = getLiveDetailData();
        if (liveDetailData != null) {
            RealTimeReportModel model = RealTimeReportModel.newInstance(liveDetailData.feedModel.userId, liveDetailData.feedModel.id, liveDetailData.feedModel.feedId);
            model.eventType = eventType;
            model.eventCode = eventCode;
            if (eventBody != null) {
                JSONObject bodyJsonObj = new JSONObject();
                bodyJsonObj.putAll(eventBody);
                model.eventBody = bodyJsonObj;
            }
            map = model.convertToMap();
        }
        return map;
    }

    /**
     * Returns null unless the engine's current video info is a LiveDetailData, for example when
     * another VideoInfo subtype is loaded.
     */
    public static LiveDetailData getLiveDetailData() {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel != null && liveDataModel.mVideoInfo != null && (liveDataModel.mVideoInfo instanceof LiveDetailData)) {
            return (LiveDetailData) liveDataModel.mVideoInfo;
        }
        return null;
    }

    /**
     * Created lazily on the first getInstance call, which also starts the report thread in the
     * constructor.
     */
    private static RealTimeReportHelper instance;

    public static RealTimeReportHelper getInstance() {
        if (instance == null) {
            instance = new RealTimeReportHelper();
        }
        return instance;
    }

    /**
     * Bound to the background thread's looper, so report calls from handleMessage run off the main
     * thread.
     */
    private SafeHandler watchDurationHandler;

    private RealTimeReportHelper() {
        // The thread must be started before getLooper, which returns null for a thread that is not
        // running.
        HandlerThread handlerThread = new HandlerThread("RealTimeReportThread");
        handlerThread.start();
        watchDurationHandler = new SafeHandler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message codes other than the two duration codes are ignored and do not re-arm.
                if (msg.what == MSG_WATCH_DURATION || msg.what == MSG_START_LIVING_DURATION) {
                    RealTimeReportHelper.reportWatchDuration(msg.what, 60);
                    // Re-arming after each report forms the loop: one report per minute until
                    // clearWatchStatus removes the pending message.
                    runWatchStatus(msg.what);
                }
            }
        };
    }

    /**
     * Removes only queued messages with this code, which stops that loop; the other duration code
     * keeps running.
     */
    public void clearWatchStatus(int what) {
        watchDurationHandler.removeMessages(what);
    }

    /**
     * Each call starts its own chain. Two calls without a clear in between give two reports per
     * minute for that code.
     */
    public void runWatchStatus(int what) {
        Message message = new Message();
        message.what = what;
        watchDurationHandler.sendMessageDelayed(message, 60000);
    }
}
