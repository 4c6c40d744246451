/*
 * Sends a subscribe request for a logged-in user, built from subscribeArgs under data.userHead in
 * the runtime context's data, not from the event arguments. Its six string fields become request
 * parameters. On success, subscribeArgs and liveStatus are cleared in userHead and the card is
 * redrawn through UpdateDataUtils with the context's DinamicContext. A user who is not logged in
 * is sent to login and nothing is requested.
 */
package com.alibaba.wireless.video.shortvideo.dinamicx;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.model.LikeFeedResponse;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 订阅
 */
public class DXAMShortVideoSubscribeEventEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_AMSHORTVIDEOSUBSCRIBEEVENT = -620280170528061101L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, final DXRuntimeContext runtimeContext) {
        // Login is checked first, so the data path below is read only for logged-in users.
        if (AliMemberHelper.getService().isLogin()) {
            final JSONObject orgData = runtimeContext.getData();
            final JSONObject data = orgData.getJSONObject("data");
            final JSONObject userHead = data.getJSONObject("userHead");
            // A missing level in data.userHead.subscribeArgs throws here, before any request, and
            // this method has no catch.
            final JSONObject subscribeArgs = userHead.getJSONObject("subscribeArgs");
            String params = subscribeArgs.getString("params");
            String expiredTime = subscribeArgs.getString("expiredTime");
            String subjectId = subscribeArgs.getString("subjectId");
            String bizType = subscribeArgs.getString("bizType");
            String startTime = subscribeArgs.getString("startTime");
            // Values are passed on as the strings read; a missing one goes into the request as
            // null.
            String isNeedPush = subscribeArgs.getString("isNeedPush");
            NetService netService = ServiceManager.get(NetService.class);
            MtopApi mtopApi = new MtopApi();
            mtopApi.API_NAME = "mtop.ali.subscribe.addwsubbuymsg";
            mtopApi.VERSION = "1.0";
            // Both flags are false here, while the follow requests set both to true.
            mtopApi.NEED_SESSION = false;
            mtopApi.NEED_ECODE = false;
            mtopApi.put("params", params);
            mtopApi.put("expiredTime", expiredTime);
            mtopApi.put("subjectId", subjectId);
            mtopApi.put("bizType", bizType);
            mtopApi.put("startTime", startTime);
            mtopApi.put("isNeedPush", isNeedPush);
            netService.asynConnect(new NetRequest(mtopApi, LikeFeedResponse.class), new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null) {
                        // Clearing these two keys in the shared userHead object is what changes
                        // the card after a successful subscribe. The objects were captured before
                        // the request, so the change applies to them as they were then.
                        userHead.put("subscribeArgs", null);
                        userHead.put("liveStatus", null);
                        // userHead is already the object inside data, so this put stores the same
                        // reference again.
                        data.put("userHead", userHead);
                        UpdateDataUtils.updateData(orgData, (DinamicContext) runtimeContext.getDxUserContext());
                        ToastUtil.showToast("订阅成功！");
                    } else {
                        ToastUtil.showToast("订阅失败,请稍后再试");
                    }
                }

                @Override
                public void onProgress(String apiKey, int progress, int total) {

                }
            });
        } else {
            // Starts login; the subscription is not retried afterwards, so the user must tap
            // again.
            AliMemberHelper.getService().login(true);
        }

    }
}
