/*
 * Builds remote API requests for the live room and sends each one asynchronously through the
 * NetService obtained from ServiceManager. The detail, new-detail, room-switch and extra-info
 * calls hand the raw NetResult to the caller's listener, and LiveDataProvider runs getDetail and
 * getDetailNew side by side. The remind and unRemind calls instead inspect the result themselves,
 * report through RemindCallBack and show a toast. The two widget component calls send an empty
 * params map; one may toast a server message and the other ignores its reply.
 */
package com.alibaba.wireless.live.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.live.business.list.mtop.LiveRemindParams;
import com.alibaba.wireless.live.business.list.mtop.LiveRemindResponse;
import com.alibaba.wireless.live.business.list.mtop.LiveUnRemindResponse;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailExtraResponse;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailResponse;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchResponse;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.live.common.UTTypes;
import com.alibaba.wireless.livecore.LiveCenter;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LiveBusiness {

    public static void getDetail(String feedId, String userId, NetDataListener listener) {
        // apiDefine is inherited from LiveRoomApiConst, and the biz code and type come from
        // LiveCenter, so detail and extra-info requests carry the same values.
        MtopApi api = LiveApiConst.apiDefine(LiveApiConst.LIVE_DETAIL, true, true);
        api.put("feedId", feedId);
        api.put("userId", userId);
        api.put("bizCode", LiveCenter.getBizCode());
        api.put("bizType", LiveCenter.getBizType());
        // spmUrl and the URI query are optional. Each key is added only when its shared tracking
        // field is non-empty; otherwise the server receives no paramMap or params.
        if (!TextUtils.isEmpty(UTTypes.mSpmUrl)) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("spmUrl", UTTypes.mSpmUrl);
            api.put("paramMap", paramMap);
        }
        // UTTypes.mUriQuery is the inherited UTCoreTypes field, the same value that getDetailExtra
        // reads.
        if (!TextUtils.isEmpty(UTTypes.mUriQuery)) {
            api.put("params", UTTypes.mUriQuery);
        }
        // isGray is taken from the SDK debug setting in both detail requests.
        api.put("isGray", AliSettings.TAO_SDK_DEBUG);
        // The response class fixes the parsed type. LiveDataProvider.onSuccess casts getData() to
        // AliLiveDetailResponse, so the two must change together.
        NetRequest request = new NetRequest(api, AliLiveDetailResponse.class);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(request, listener);
    }

    public static void getDetailNew(String feedId, NetDataListener listener) {
        // Built by hand instead of through apiDefine: version 1.0 with the session and ecode flags
        // off, and only feedId and the gray flag as parameters.
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.wireless.live.info.getLiveRoomDetail";
        api.VERSION = "1.0";
        api.NEED_SESSION = false;
        api.NEED_ECODE = false;

        api.put("feedId", feedId);
        api.put("isGray", AliSettings.TAO_SDK_DEBUG);
        // LiveDataProvider casts this result to AliLiveNewDetailResponse before storing it in
        // LiveDataManager.
        NetRequest request = new NetRequest(api, AliLiveNewDetailResponse.class);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(request, listener);
    }

    public static void getSwitchRoomInfo(String feedId, String streamerLoginId,
                                         String action, boolean refresh, NetDataListener listener) {
        MtopApi api = LiveApiConst.apiDefine(LiveApiConst.LIVE_ROOM_UP_DOWN_SWITCH, true, true);
        api.put("componentName", "referenceRecComponent");
        api.put("feedId", feedId);
        api.put("streamerLoginId", streamerLoginId);

        // The switch options travel as one JSON string under params: curLiveId repeats feedId, and
        // action and refresh are passed through as given.
        JSONObject params = new JSONObject();
        params.put("curLiveId", feedId);
        params.put("action", action);
        params.put("refresh",refresh);

        api.put("params", params.toString());
        NetRequest request = new NetRequest(api, AliLiveRoomSwitchResponse.class);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(request, listener);
    }

    public static void getDetailExtra(String feedId, String streamerLoginId, NetDataListener listener) {
        // Uses the overload that takes an explicit version, here "2.0".
        MtopApi api = LiveApiConst.apiDefine(LiveApiConst.LIVE_ROOM_EXTRA_INFO, "2.0", true, true);
        api.put("feedId", feedId);
        api.put("streamerLoginId", streamerLoginId);
        api.put("streamerLoginId", streamerLoginId);
        api.put("bizCode", LiveCenter.getBizCode());
        api.put("bizType", LiveCenter.getBizType());
        // Unlike getDetail, this request sends no spmUrl; only the URI query is added, and only
        // when non-empty.
        if (!TextUtils.isEmpty(UTCoreTypes.mUriQuery)) {
            api.put("params", UTCoreTypes.mUriQuery);
        }
        NetRequest request = new NetRequest(api, AliLiveDetailExtraResponse.class);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(request, listener);
    }


    //设置直播预约
    public static void remind(String subjectId, String bizType, LiveRemindParams params, long startTime, final RemindCallBack callBack) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_REMIND, true, true);
        api.put("subjectId", subjectId);
        api.put("bizType", bizType);
        api.put("params", params);
        api.put("isNeedPush",true);
        api.put("startTime",startTime);
        // Expiry is fixed at two hours after the start: 2 * 3600 * 1000 = 7,200,000 ms, so a
        // startTime of 1,000,000 gives 8,200,000. The int product fits and is widened when added
        // to the long.
        api.put("expiredTime",startTime + 2 * 3600 * 1000);

        NetRequest request = new NetRequest(api, LiveRemindResponse.class);
        // Sent as POST, as is unRemind.
        request.setMethodPost(true);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // Success needs data, transport success, API success and the response's own
                // success flag; any miss falls through to fail. Each arriving result therefore
                // calls exactly one callback method and shows one toast, and callBack must be
                // non-null because both branches call it.
                if (result.getData() != null && result.isSuccess() && result.isApiSuccess()) {
                    LiveRemindResponse response = (LiveRemindResponse) result.getData();
                    if (response.getData().isSuccess()) {
                        callBack.success();
                        ToastUtil.showToast("订阅成功");
                        return;
                    }
                }
                callBack.fail();
                ToastUtil.showToast("订阅失败");
            }

            @Override
            public void onProgress(String key, int finished, int total) {

            }
        });
    }

    ///取消设置直播预约
    public static void unRemind(String subjectId, String bizType, final RemindCallBack callBack) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_UNREMIND, true, true);
        api.put("subjectId", subjectId);
        api.put("bizType", bizType);

        NetRequest request = new NetRequest(api, LiveUnRemindResponse.class);
        request.setMethodPost(true);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // Same three-stage check as remind, with cancel-specific toasts.
                if (result.getData() != null && result.isSuccess() && result.isApiSuccess()) {
                    LiveUnRemindResponse response = (LiveUnRemindResponse) result.getData();
                    if (response.getData().isSuccess()) {
                        callBack.success();
                        ToastUtil.showToast("取消订阅成功");
                        return;
                    }
                }
                callBack.fail();
                ToastUtil.showToast("取消订阅失败");

            }

            @Override
            public void onProgress(String key, int finished, int total) {

            }
        });
    }

    ///牛旗任务服务，返回提示文案时弹出toast
    public static void niuQiTaskService() {
        NetService niuQiTaskService = ServiceManager.get(NetService.class);
        // Both widget calls go through the generic component API with an empty params map,
        // selecting the server component by cid and the method by methodName.
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        HashMap paramsMap = new HashMap();
        api.put("cid", "niuQiTaskService:niuQiTaskService");
        api.put("methodName", "execute");
        api.put("params", paramsMap);
        niuQiTaskService.asynConnect(new NetRequest(api, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // The toast appears only when the request and API succeed, the model is a Map and
                // its toastText is non-empty; every other reply is dropped silently.
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    if (netResult.data != null && netResult.data instanceof MtopResponseData) {
                        Object data = ((MtopResponseData) netResult.data).getModel();
                        if (data instanceof Map){
                            final String toastText = (String) ((Map)data).get("toastText");

                            if (!TextUtils.isEmpty(toastText)){
                                ToastUtil.showToast(toastText);
                            }
                        }
                    }
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });

    }


    //点击了fllow tab，tab下的小红点要消掉
    public static void updateTabRedPoint() {
        NetService niuQiTaskService = ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        HashMap paramsMap = new HashMap();
        api.put("cid", "reportLiveFollowClick:reportLiveFollowClick");
        api.put("methodName", "execute");
        api.put("params", paramsMap);
        // Fire-and-forget: the reply is ignored, so a failed report leaves no trace on the client.
        niuQiTaskService.asynConnect(new NetRequest(api, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }


    /**
     * Called from remind and unRemind once per arriving result, with either success or fail,
     * alongside the toast.
     */
    public interface RemindCallBack{
        void success();
        void fail();
    }
}
