/*
 * Builds and sends the live-room network calls and studio chat messages for the live module. Each
 * request method fills an MtopApi with parameters and wraps it in a NetRequest that names the
 * response class to parse into. It then hands the request to the NetService obtained from
 * ServiceManager. Most calls are asynchronous and report to a caller's listener, while some use an
 * internal listener that only toasts or discards the result. The message methods read the current
 * TBLiveDataModel from TBLiveVideoEngine and the level info from LiveDataManager, then post JSON
 * payloads to the room topic through InteractBusiness. Shared static state read here includes
 * UTCoreTypes.mUriQuery and LiveCenter's biz code and biz type.
 */
package com.alibaba.wireless.livecore.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.livecore.LiveCenter;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.mtop.AddParticipateMemberResponse;
import com.alibaba.wireless.livecore.mtop.AliLiveRoomLikeOfferResponse;
import com.alibaba.wireless.livecore.mtop.LiveAddShopCartResponse;
import com.alibaba.wireless.livecore.mtop.LiveCouponResponse;
import com.alibaba.wireless.livecore.mtop.LiveCouponsData;
import com.alibaba.wireless.livecore.mtop.LiveCouponsResponse;
import com.alibaba.wireless.livecore.mtop.LiveGetCouponsResponse;
import com.alibaba.wireless.livecore.mtop.LiveGetPrivateCouponsResponse;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.LiveOfferResponse;
import com.alibaba.wireless.livecore.mtop.LiveSupplierResponse;
import com.alibaba.wireless.livecore.mtop.LotteryCancelResponse;
import com.alibaba.wireless.livecore.mtop.LotteryOpenResponse;
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferResponse;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportModel;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.parser.ResponseDataParserSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.ISendStudioMessageCallback;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds static request methods only. Nothing is cached between calls, so each call builds a fresh
 * MtopApi and NetRequest and reads shared values such as the live data model at the moment it
 * runs.
 */
public class LiveCoreBusiness {
    /**
     * Requests the goods list with the explicit API version "2.0" as a POST. The parsed
     * LiveOfferResponse reaches the listener asynchronously.
     */
    public static void getGoodsList(String streamerUserId, String liveId, String feedId, V5RequestListener2<LiveOfferData> listener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.GOODS_LIST, "2.0", true, true);
        mtopApi.put("streamerLoginId", streamerUserId);
        mtopApi.put("liveId", liveId);
        mtopApi.put("feedId", feedId);
        // The page URI query held in UTCoreTypes is forwarded as "params" only when non-empty. A
        // null or empty query leaves the key out entirely rather than sending a blank value.
        if (!TextUtils.isEmpty(UTCoreTypes.mUriQuery)) {
            mtopApi.put("params", UTCoreTypes.mUriQuery);
        }
        NetService _netService = ServiceManager.get(NetService.class);
        NetRequest _request = new NetRequest(mtopApi, LiveOfferResponse.class);
        _request.setMethodPost(true);
        _netService.asynConnect(_request, listener);
    }

    /**
     * Paged form of getGoodsList, with the same identity parameters and URI-query handling. It
     * adds currentPage and pageSize, passed through unchanged as ints, so the caller decides page
     * numbering and size; no bounds check is made here.
     */
    public static void getPageGoodsList(String streamerUserId, String liveId, String feedId, int currentPage, int pageSize, V5RequestListener2<LiveOfferData> listener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.GOODS_LIST_PAGE, "1.0", true, true);
        mtopApi.put("streamerLoginId", streamerUserId);
        mtopApi.put("liveId", liveId);
        mtopApi.put("feedId", feedId);
        if (!TextUtils.isEmpty(UTCoreTypes.mUriQuery)) {
            mtopApi.put("params", UTCoreTypes.mUriQuery);
        }
        mtopApi.put("currentPage", currentPage);
        mtopApi.put("pageSize", pageSize);
        NetService _netService = ServiceManager.get(NetService.class);
        NetRequest _request = new NetRequest(mtopApi, LiveOfferResponse.class);
        _request.setMethodPost(true);
        _netService.asynConnect(_request, listener);
    }

    /**
     * Fetches the goods for the time-shift view of a live, parsed as TimeShiftOfferResponse.
     * Unlike the other list calls, it takes no streamer id or feed id.
     */
    public static void getTimeShiftGoodsList(String liveId, String offerId, V5RequestListener2<TimeShiftOfferData> listener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.TIME_SHIFT_GOODS_LIST, true, true);
        mtopApi.put("liveId", liveId);
        // offerId is optional. When it is null or empty, the key is omitted from the request
        // instead of being sent blank.
        if (!TextUtils.isEmpty(offerId)) {
            mtopApi.put("offerId", offerId);
        }
        if (!TextUtils.isEmpty(UTCoreTypes.mUriQuery)) {
            mtopApi.put("params", UTCoreTypes.mUriQuery);
        }
        NetService _netService = ServiceManager.get(NetService.class);
        NetRequest _request = new NetRequest(mtopApi, TimeShiftOfferResponse.class);
        _request.setMethodPost(true);
        _netService.asynConnect(_request, listener);
    }

    /**
     * Differs from getGoodsList only in calling the apiDefine overload without a version string.
     * The version therefore comes from that overload's default, while the parameters, URI-query
     * handling and POST method are the same.
     */
    public static void getGoodsListV2(String streamerUserId, String liveId, String feedId, V5RequestListener2<LiveOfferData> listener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.GOODS_LIST, true, true);
        mtopApi.put("streamerLoginId", streamerUserId);
        mtopApi.put("liveId", liveId);
        mtopApi.put("feedId", feedId);
        if (!TextUtils.isEmpty(UTCoreTypes.mUriQuery)) {
            mtopApi.put("params", UTCoreTypes.mUriQuery);
        }
        NetService _netService = ServiceManager.get(NetService.class);
        NetRequest _request = new NetRequest(mtopApi, LiveOfferResponse.class);
        _request.setMethodPost(true);
        _netService.asynConnect(_request, listener);
    }
    /**
     * Fetches the coupon list and delivers it through a typed V5RequestListener2. setMethodPost is
     * never called, so the request keeps the default method, and no URI query is attached.
     */
    public static void getCouponsListFor820(String streamerUserId, String feedId, V5RequestListener2<LiveCouponsData> listener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.COUPONS_LIST_FOR_820, true, true);
        mtopApi.put("streamerLoginId", streamerUserId);
        mtopApi.put("feedId", feedId);
        NetService _netService = ServiceManager.get(NetService.class);
        NetRequest _request = new NetRequest(mtopApi, LiveCouponsResponse.class);
        _netService.asynConnect(_request, listener);
    }

    /**
     * Sends exactly the same COUPONS_LIST_FOR_820 request as getCouponsListFor820. It differs only
     * in taking a plain NetDataListener, which reads the NetResult itself.
     */
    public static void getCouponsList(String streamerUserId, String feedId, NetDataListener listener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.COUPONS_LIST_FOR_820, true, true);
        mtopApi.put("streamerLoginId", streamerUserId);
        mtopApi.put("feedId", feedId);
        NetService _netService = ServiceManager.get(NetService.class);
        NetRequest _request = new NetRequest(mtopApi, LiveCouponsResponse.class);
        _netService.asynConnect(_request, listener);
    }

    /**
     * Calls a component-style API where the service is chosen by the fixed cid and methodName. The
     * business arguments travel as one JSON string under "params" rather than as separate keys.
     */
    public static void getLiveCouponsList(String streamerUserId, String feedId, NetDataListener listener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.COUPONS_LIST, true, true);
        mtopApi.put("cid", "LiveRoomOfferListCouponService:LiveRoomOfferListCouponService");
        mtopApi.put("methodName", "execute");
        Map<String, String> map = new HashMap<>();
        map.put("streamerLoginId", streamerUserId);
        map.put("feedId", feedId);
        // fastjson serialises the map here and by default drops entries whose value is null. A
        // null streamerUserId with feedId "f1" therefore yields the string {"feedId":"f1"}.
        mtopApi.put("params", JSONObject.toJSONString(map));
        NetService _netService = ServiceManager.get(NetService.class);
        NetRequest _request = new NetRequest(mtopApi, LiveCouponResponse.class);
        _netService.asynConnect(_request, listener);
    }

    /**
     * Claims a coupon for the given seller. The three ids are forwarded as-is, and the outcome is
     * parsed into LiveGetCouponsResponse for the caller's listener.
     */
    public static void getCoupons(String sellerId, String couponId, String couponType, NetDataListener listener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.COUPONS_GET, true, true);
        mtopApi.put("sellerId", sellerId);
        mtopApi.put("couponId", couponId);
        mtopApi.put("couponType", couponType);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, LiveGetCouponsResponse.class);
        netService.asynConnect(netRequest, listener);
    }

    /**
     * Claims a private coupon. The sellerId argument is sent under the key "streamerUserId", not
     * "sellerId" as in getCoupons.
     */
    public static void getPrivateCoupons(String couponId, String sellerId, NetDataListener listener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.PRIVATE_COUPONS_GET, true, true);
        mtopApi.put("couponId", couponId);
        mtopApi.put("streamerUserId", sellerId);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, LiveGetPrivateCouponsResponse.class);
        netService.asynConnect(netRequest, listener);
    }

    /**
     * Looks up supplier QR data for one user id and parses the reply as LiveSupplierResponse for
     * the caller's listener.
     */
    public static void getSupplierQr(String userId, NetDataListener listener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.SUPPLIER_QR_GET, true, true);
        mtopApi.put("userId", userId);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, LiveSupplierResponse.class);
        netService.asynConnect(netRequest, listener);
    }

    /**
     * Reports an offer action for the current room. The streamer account id, the live id (sent as
     * feedId) and the topic are taken from the live data model, and the offer id comes from the
     * caller.
     */
    public static void tradeMessage(String offerId, NetDataListener listener) {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        // All three levels are checked because broadCaster.accountId is dereferenced below. When
        // any is missing, the method returns without sending and the listener is never called, so
        // callers must not wait on it.
        if (null != liveDataModel && null != liveDataModel.mVideoInfo
                && liveDataModel.mVideoInfo.broadCaster != null) {
            MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.GO_OFFER, true, true);
            mtopApi.put("streamerUserId", liveDataModel.mVideoInfo.broadCaster.accountId);
            mtopApi.put("feedId", liveDataModel.mVideoInfo.liveId);
            mtopApi.put("topic", liveDataModel.mVideoInfo.topic);
            mtopApi.put("offerId", offerId);
            NetService netService = ServiceManager.get(NetService.class);
            NetRequest netRequest = new NetRequest(mtopApi, LiveSupplierResponse.class);
            netService.asynConnect(netRequest, listener);
        }
    }

    /**
     * Posts a trade notice to the room's chat topic as studio message type 10010, carrying the
     * buyer's level when known. Nothing is sent if no live model or video info is loaded.
     */
    public static void tradeMessage() {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (null != liveDataModel && null != liveDataModel.mVideoInfo) {
            JSONObject jsonObject = new JSONObject();
            AliLiveNewDetailData.LevelInfo levelInfo = LiveDataManager.getInstance().getLevelInfo();
            // Without level info the payload is the empty object "{}", so receivers must tolerate
            // the level fields being absent.
            if (levelInfo != null) {
                jsonObject.put("buyerLevel", levelInfo.buyerLevel);
                jsonObject.put("buyerLevelPic", levelInfo.buyerLevelPic);
            }
            // The callback only logs. A failed send is not retried, and nothing reaches the
            // caller.
            InteractBusiness.sendStudioMessage(liveDataModel.mVideoInfo.topic, 10010, jsonObject.toString(), null, new ISendStudioMessageCallback() {
                @Override
                public void onSuccess(int requestCode) {
                    TaoLog.Logd("Live", "tradeShowMsg send success");
                }

                @Override
                public void onFail(int requestCode) {
                    TaoLog.Loge("Live", "tradeShowMsg send fail");
                }
            });

        }
    }

    /**
     * Announces a follow in the room chat with MSG_TYPE_FOLLOW. It uses the same guard and the
     * same flat buyerLevel/buyerLevelPic payload as tradeMessage().
     */
    public static void followMessage() {

        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (null != liveDataModel && null != liveDataModel.mVideoInfo) {
            JSONObject jsonObject = new JSONObject();
            AliLiveNewDetailData.LevelInfo levelInfo = LiveDataManager.getInstance().getLevelInfo();
            if (levelInfo != null) {
                jsonObject.put("buyerLevel", levelInfo.buyerLevel);
                jsonObject.put("buyerLevelPic", levelInfo.buyerLevelPic);
            }
            InteractBusiness.sendStudioMessage(liveDataModel.mVideoInfo.topic, MessageProviderExtend.MSG_TYPE_FOLLOW, jsonObject.toString(), null, new ISendStudioMessageCallback() {
                @Override
                public void onSuccess(int requestCode) {
                    TaoLog.Logd("Live", "followMsg send success");
                }

                @Override
                public void onFail(int requestCode) {
                    TaoLog.Loge("Live", "followMsg send fail");
                }
            });

        }
    }

    /**
     * Announces the viewer's entry with MSG_TYPE_BIG_B, under the same live-model guard as the
     * other message methods.
     */
    public static void enterMessage() {

        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (null != liveDataModel && null != liveDataModel.mVideoInfo) {
            JSONObject jsonObject = new JSONObject();
            AliLiveNewDetailData.LevelInfo levelInfo = LiveDataManager.getInstance().getLevelInfo();
            if (levelInfo != null) {
                // Unlike the sibling messages, the whole LevelInfo object is nested under one
                // "levelInfo" key, which fastjson writes as a sub-object. The level fields
                // therefore arrive one level deeper than in followMessage, and receivers must read
                // them from there.
                jsonObject.put("levelInfo", levelInfo);
            }
            InteractBusiness.sendStudioMessage(liveDataModel.mVideoInfo.topic, MessageProviderExtend.MSG_TYPE_BIG_B, jsonObject.toString(), null, new ISendStudioMessageCallback() {
                @Override
                public void onSuccess(int requestCode) {
                    TaoLog.Logd("Live", "enterMessage send success");
                }

                @Override
                public void onFail(int requestCode) {
                    TaoLog.Loge("Live", "enterMessage send fail");
                }
            });

        }
    }

    /**
     * Sends an explain message whose body the caller builds; the buyer level fields are added to
     * that body before sending.
     */
    public static void explainMessage(JSONObject data) {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (null != liveDataModel && null != liveDataModel.mVideoInfo) {
            AliLiveNewDetailData.LevelInfo levelInfo = LiveDataManager.getInstance().getLevelInfo();
            // These puts modify the caller's JSONObject itself, so after the call data also holds
            // buyerLevel and buyerLevelPic, replacing any earlier values under those keys. data
            // must be non-null whenever a live model is loaded, since data.toString() is called
            // below.
            if (levelInfo != null) {
                data.put("buyerLevel", levelInfo.buyerLevel);
                data.put("buyerLevelPic", levelInfo.buyerLevelPic);
            }
            InteractBusiness.sendStudioMessage(liveDataModel.mVideoInfo.topic, MessageProviderExtend.MSG_TYPE_EXPLAIN, data.toString(), null, new ISendStudioMessageCallback() {
                @Override
                public void onSuccess(int requestCode) {
                    TaoLog.Logd("Live", "followMsg send success");
                }

                @Override
                public void onFail(int requestCode) {
                    TaoLog.Loge("Live", "followMsg send fail");
                }
            });

        }
    }

    /**
     * Tells the room that the viewer opened the offer list, using MSG_TYPE_OPEN_OFFER_LIST and the
     * same optional buyer level fields as followMessage.
     */
    public static void openOfferListMessage() {

        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (null != liveDataModel && null != liveDataModel.mVideoInfo) {
            JSONObject jsonObject = new JSONObject();
            AliLiveNewDetailData.LevelInfo levelInfo = LiveDataManager.getInstance().getLevelInfo();
            if (levelInfo != null) {
                jsonObject.put("buyerLevel", levelInfo.buyerLevel);
                jsonObject.put("buyerLevelPic", levelInfo.buyerLevelPic);
            }
            InteractBusiness.sendStudioMessage(liveDataModel.mVideoInfo.topic, MessageProviderExtend.MSG_TYPE_OPEN_OFFER_LIST, jsonObject.toString(), null, new ISendStudioMessageCallback() {
                @Override
                public void onSuccess(int requestCode) {
                    TaoLog.Logd("Live", "followMsg send success");
                }

                @Override
                public void onFail(int requestCode) {
                    TaoLog.Loge("Live", "followMsg send fail");
                }
            });
        }
    }

    //点赞消息
    public static void likeOffer(JSONObject sendData) {

        // sendData is posted unchanged, with no buyer level added. It must be non-null whenever a
        // live model exists, because its toString() is called.
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (null != liveDataModel && null != liveDataModel.mVideoInfo) {

            InteractBusiness.sendStudioMessage(liveDataModel.mVideoInfo.topic, MessageProviderExtend.MSG_TYPE_LIKE_OFFER, sendData.toString(), null, new ISendStudioMessageCallback() {
                @Override
                public void onSuccess(int requestCode) {
                    TaoLog.Logd("Live", "followMsg send success");
                }

                @Override
                public void onFail(int requestCode) {
                    TaoLog.Loge("Live", "followMsg send fail");
                }
            });

        }
    }

    /**
     * Records an add-to-cart for the room being watched, reading the streamer and the feed from
     * the current live model. The response is parsed but ignored by the empty listener.
     */
    public static void addShopCart(String offerId, String shortVideoId) {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (null != liveDataModel && null != liveDataModel.mVideoInfo
                && liveDataModel.mVideoInfo.broadCaster != null) {
            // The cast assumes mVideoInfo is an AliLiveDetailData.LiveDetailData; any other
            // runtime type throws ClassCastException here.
            AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
            // When there is no feed model, the empty string is used, so the request still goes out
            // with a blank value rather than being skipped. The feed model's id travels under the
            // key "liveId".
            String feedId = liveDetailData.feedModel != null ? liveDetailData.feedModel.id : "";

            MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_ADD_SHOPCART_UT, true, true);
            mtopApi.put("streamerUserId", liveDataModel.mVideoInfo.broadCaster.accountId);
            mtopApi.put("offerId", offerId);
            mtopApi.put("liveId", feedId);
            mtopApi.put("shortVideoId", shortVideoId);
            mtopApi.put("bizCode", LiveCenter.getBizCode());
            mtopApi.put("bizType", LiveCenter.getBizType());
            NetService netService = ServiceManager.get(NetService.class);
            NetRequest netRequest = new NetRequest(mtopApi, LiveAddShopCartResponse.class);
            netService.asynConnect(netRequest, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {

                }

                @Override
                public void onProgress(String apiKey, int progress, int total) {

                }
            });
        }
    }

    /**
     * Explicit-argument form of addShopCart that needs no loaded live model. It performs no null
     * checks and sends the values as given, with feedId under "liveId" and the response discarded.
     */
    public static void addShopCart(String offerId, String shortVideoId, String feedId, String streamerUserId) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_ADD_SHOPCART_UT, true, true);
        mtopApi.put("streamerUserId", streamerUserId);
        mtopApi.put("offerId", offerId);
        mtopApi.put("liveId", feedId);
        mtopApi.put("shortVideoId", shortVideoId);
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, LiveAddShopCartResponse.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {

            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    /**
     * Reports a user action to the trace API, forwarding each argument under its own key. The
     * response is read as a plain String and passed to a NetDataListenerAdapter rather than any
     * caller callback, so nothing comes back to the caller.
     */
    public static void traceUserAction(String pageName, String action, String streamerUserId, String liveId, String feedId, String offerId, String shortVideoId, String couponId) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_TRACEUSERACTION, true, true);
        mtopApi.put("pageName", pageName);
        mtopApi.put("action", action);
        mtopApi.put("streamerUserId", streamerUserId);
        mtopApi.put("liveId", liveId);
        mtopApi.put("feedId", feedId);
        mtopApi.put("offerId", offerId);
        mtopApi.put("shortVideoId", shortVideoId);
        mtopApi.put("couponId", couponId);
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, String.class);
        netService.asynConnect(netRequest, new NetDataListenerAdapter());
    }

    /**
     * @param pageName   页面名
     * @param tracePoint 打点字符串
     * @param params     额外的属性
     */
    public static void traceUserAction(String pageName, String tracePoint, Map<String, String> params, String offerId, String shortVideoId, String couponId) {
        // Reads only streamerUserId, liveId and feedId from params, while offerId, shortVideoId
        // and couponId come from the arguments. params must be non-null, and a missing key is
        // forwarded as null.
        traceUserAction(pageName, tracePoint, params.get("streamerUserId"), params.get("liveId"), params.get("feedId"), offerId, shortVideoId, couponId);
    }

    /**
     * @param pageName   页面名
     * @param tracePoint 打点字符串
     * @param params     额外的属性
     */
    public static void traceUserAction(String pageName, String tracePoint, Map<String, String> params, String couponId) {
        // This overload also takes offerId and shortVideoId from the map. For params
        // {"offerId":"1","feedId":"f"}, the trace carries offerId 1, feedId f and null for every
        // absent key; params must be non-null.
        String offerId = params.get("offerId");
        String streamerUserId = params.get("streamerUserId");

        String liveId = params.get("liveId");

        String feedid = params.get("feedId");

        String shortVideoId = params.get("shortVideoId");
        traceUserAction(pageName, tracePoint, streamerUserId, liveId, feedid, offerId, shortVideoId, couponId);
    }

    /**
     * Registers a member as a lottery participant. The reply message, when present, is shown as a
     * toast, and nothing is returned to the caller.
     */
    public static void addParticipateMember(String lotteryId, String streamerUserId, String memberId, String feedId) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_ADDPARTICIPATEMEMBER, true, true);
        mtopApi.put("streamerUserId", streamerUserId);
        mtopApi.put("lotteryId", lotteryId);
        mtopApi.put("memberId", memberId);
        mtopApi.put("feedId", feedId);
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());

        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, AddParticipateMemberResponse.class);
        netService.asynConnect(netRequest, new V5RequestListener2<AddParticipateMemberResponse.AddParticipateMemberData>() {
            @Override
            public void onUIDataArrive(Object source, AddParticipateMemberResponse.AddParticipateMemberData addParticipateMemberData) {
                // Any non-empty message is toasted regardless of outcome, whereas the lottery open
                // and cancel calls below toast only on failure.
                if (addParticipateMemberData != null && !TextUtils.isEmpty(addParticipateMemberData.message)) {
                    ToastUtil.showToast(addParticipateMemberData.message);
                }
            }

            // The progress, no-network and no-data callbacks are empty, so those cases end
            // silently with no toast.
            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {

            }

            @Override
            public void onUINoNet() {

            }

            @Override
            public void onUINoData() {

            }
        });
    }

    /**
     * Asks the server to open the lottery, sending userId under "streamerUserId" together with
     * LiveCenter's biz code and biz type.
     */
    public static void liveLotteryOpen(String lotteryId, String userId) {

        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_LOTTERY_OPEN, true, true);
        mtopApi.put("streamerUserId", userId);
        mtopApi.put("lotteryId", lotteryId);
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());

        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, LotteryOpenResponse.class);
        netService.asynConnect(netRequest, new V5RequestListener2<LotteryOpenResponse.LotteryOpenData>() {
            @Override
            public void onUIDataArrive(Object source, LotteryOpenResponse.LotteryOpenData lotteryOpenData) {
                // A toast appears only when the reply has success set to false and carries a
                // non-empty errorMsg. A successful open shows nothing here.
                if (lotteryOpenData != null && !lotteryOpenData.success && !TextUtils.isEmpty(lotteryOpenData.errorMsg)) {
                    ToastUtil.showToast(lotteryOpenData.errorMsg);
                }
            }

            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {

            }

            @Override
            public void onUINoNet() {

            }

            @Override
            public void onUINoData() {

            }
        });
    }

    /**
     * Cancels the lottery with the same parameters and the same failure-only toast as
     * liveLotteryOpen, parsing the reply into LotteryCancelResponse.
     */
    public static void liveLotteryCancel(String lotteryId, String userId) {

        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_LOTTERY_CANCEL, true, true);
        mtopApi.put("streamerUserId", userId);
        mtopApi.put("lotteryId", lotteryId);
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());

        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, LotteryCancelResponse.class);
        netService.asynConnect(netRequest, new V5RequestListener2<LotteryCancelResponse.LotteryCancelData>() {
            @Override
            public void onUIDataArrive(Object source, LotteryCancelResponse.LotteryCancelData lotteryCancelData) {
                if (lotteryCancelData != null && !lotteryCancelData.success && !TextUtils.isEmpty(lotteryCancelData.errorMsg)) {
                    ToastUtil.showToast(lotteryCancelData.errorMsg);
                }
            }

            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {

            }

            @Override
            public void onUINoNet() {

            }

            @Override
            public void onUINoData() {

            }
        });
    }

    /**
     * Uploads a batch of real-time report events in one request. fastjson serialises the varargs
     * array into the single "eventArray" string, so two models become a two-element JSON array.
     */
    public static void liveRealTimeReport(RealTimeReportModel... models) {
        // Returns before any request is built for a null or empty batch, so a call with no models
        // sends nothing.
        if (null == models || models.length == 0) {
            return;
        }
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_REALTIME_REPORT, true, true);
        mtopApi.put("eventArray", JSON.toJSONString(models));
        // final lets the anonymous Runnable capture these locals. The request is built on the
        // calling thread, and only the send runs on the pool.
        final NetService netService = ServiceManager.get(NetService.class);
        final NetRequest netRequest = new NetRequest(mtopApi, RealTimeReportResponse.class);
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                // syncConnect is the blocking form, so it runs on AliThreadPool's background
                // thread instead of the caller's thread. Its result is discarded, so failures are
                // not reported.
                netService.syncConnect(netRequest, ResponseDataParserSupport.instance(), true);
            }
        });
    }

    //获取当前直播间的商品
    public static void getLiveRoomLikeOffer(String feedId, String userId, String liveId, String offerId, boolean living, NetDataListener netDataListener) {
        // living is put as a boolean, and the ids are forwarded as given together with
        // LiveCenter's biz code and biz type.
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_ROOM_LIKE_OFFER, true, true);
        mtopApi.put("feedId", feedId);
        mtopApi.put("streamerUserId", userId);
        mtopApi.put("liveId", liveId);
        mtopApi.put("offerId", offerId);
        mtopApi.put("living", living);
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());

        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, AliLiveRoomLikeOfferResponse.class);
        netService.asynConnect(netRequest, netDataListener);
    }

    /**
     * Fetches quick chat phrases through the generic component API. The MtopApi is built by hand
     * rather than through apiDefine, with the session and ecode flags switched off, and the
     * streamer id is read from LiveDataManager at call time.
     */
    public static void getChatQuickWord(NetDataListener netDataListener) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_SESSION = false;
        mtopApi.NEED_ECODE = false;
        mtopApi.put("cid", "LiveRoomQuickWordService:LiveRoomQuickWordService");
        mtopApi.put("methodName", "execute");
        HashMap<String, String> params = new HashMap<>();
        params.put("streamerUserId", LiveDataManager.getInstance().getStreamerUserId());
        // Here params is put as a Map object rather than a JSON string as in getLiveCouponsList,
        // so its encoding is left to MtopApi.
        mtopApi.put("params", params);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);
        netService.asynConnect(netRequest, netDataListener);
    }

    /**
     * Queries private-chat data through the same component API. The user id is read from
     * LoginStorage, and the streamer id and live id are read from LiveDataManager.
     */
    public static void getPrivateChatInfo(String offerId, NetDataListener netDataListener) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_SESSION = false;
        mtopApi.NEED_ECODE = false;
        mtopApi.put("cid", "DeepChatAuthQueryService:DeepChatAuthQueryService");
        mtopApi.put("methodName", "execute");
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginStorage.getInstance().getUserId());
        params.put("streamerUserId", LiveDataManager.getInstance().getStreamerUserId());
        // The live id from getTBLiveId goes under "feedId". offerId below is added only when
        // non-empty, so a call without one omits the key.
        params.put("feedId", LiveDataManager.getInstance().getTBLiveId());
        if (!TextUtils.isEmpty(offerId)) {
            params.put("offerId", offerId);
        }
        mtopApi.put("params", params);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);
        netService.asynConnect(netRequest, netDataListener);
    }

    /**
     * Reads the streamer live room configuration through the component API. The params map is sent
     * empty, so only cid and methodName select the call.
     */
    public static void getStreamerLiveroomConf(NetDataListener netDataListener) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_SESSION = false;
        mtopApi.NEED_ECODE = false;
        mtopApi.put("cid", "StreamerLiveroomConf:StreamerLiveroomConf");
        mtopApi.put("methodName", "execute");
        HashMap<String, String> params = new HashMap<>();
        mtopApi.put("params", params);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);
        netService.asynConnect(netRequest, netDataListener);
    }

    /**
     * Calls the BoboFeedAttrReader component with a fixed code string and the given liveId, then
     * passes the POJOResponse to the caller's listener.
     */
    public static void getBoboFeedAttrReader(String liveId, NetDataListener netDataListener) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_SESSION = false;
        mtopApi.NEED_ECODE = false;
        mtopApi.put("cid", "BoboFeedAttrReader:BoboFeedAttrReader");
        mtopApi.put("methodName", "execute");
        HashMap<String, String> params = new HashMap<>();
        params.put("code", "getShortVideoWantOffer");
        params.put("liveId", liveId);
        mtopApi.put("params", params);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);
        netService.asynConnect(netRequest, netDataListener);
    }

    /**
     * fcArgs and nameSpace are passed through untouched, and the reply is parsed with
     * AliLiveRoomLikeOfferResponse before it reaches the listener.
     */
    public static void sendPowerMsg(String fcArgs, String nameSpace, NetDataListener netDataListener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_ROOM_POWER_MSG, true, true);
        mtopApi.put("fcArgs", fcArgs);
        mtopApi.put("nameSpace", nameSpace);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mtopApi, AliLiveRoomLikeOfferResponse.class);
        netService.asynConnect(netRequest, netDataListener);
    }
}
