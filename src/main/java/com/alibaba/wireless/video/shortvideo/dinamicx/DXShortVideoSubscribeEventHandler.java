/*
 * Handles a DinamicX subscribe event from a short-video card. For a logged-in user it reads the
 * subscription fields from the event data and sends them asynchronously to the subscribe MTOP API.
 * On success it clears the card's "data" entry, re-renders the card through the inherited
 * updateData and shows a toast. A logged-out user is sent to login instead, and the event is not
 * sent again afterwards.
 */
package com.alibaba.wireless.video.shortvideo.dinamicx;

import android.view.View;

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

public class DXShortVideoSubscribeEventHandler extends DXBaseEventHandler {

    public static final long DX_EVENT_SHORT_VIDEO_SUBSCRIBE_LIVE = -5690199848652609552L;
    private DinamicContext context;

    @Override
    protected void onEvent(final View view, JSONObject orgData, Object dinamicContext) {
        if (AliMemberHelper.getService().isLogin()) {
            if (dinamicContext instanceof DinamicContext) {
                context = (DinamicContext) dinamicContext;

                // Precondition: orgData must hold data.subscribeArgs. fastjson returns null for a
                // missing key, so a missing "data" or "subscribeArgs" object throws here before
                // any request is built.
                JSONObject subscribeArgs = orgData.getJSONObject("data").getJSONObject("subscribeArgs");

                // Each field is read as a string and forwarded unchanged, so a field absent from
                // subscribeArgs is passed as null.
                String params = subscribeArgs.getString("params");
                String expiredTime = subscribeArgs.getString("expiredTime");
                String subjectId = subscribeArgs.getString("subjectId");
                String bizType = subscribeArgs.getString("bizType");
                String startTime = subscribeArgs.getString("startTime");
                String isNeedPush = subscribeArgs.getString("isNeedPush");

                NetService service = ServiceManager.get(NetService.class);
                MtopApi MTOP_SUBSCRIBE_LIVE = new MtopApi();
                MTOP_SUBSCRIBE_LIVE.API_NAME = "mtop.ali.subscribe.addwsubbuymsg";
                MTOP_SUBSCRIBE_LIVE.VERSION = "1.0";
                // The request is sent with neither the session flag nor the ecode flag set.
                MTOP_SUBSCRIBE_LIVE.NEED_SESSION = false;
                MTOP_SUBSCRIBE_LIVE.NEED_ECODE = false;

                MTOP_SUBSCRIBE_LIVE.put("params", params);
                MTOP_SUBSCRIBE_LIVE.put("expiredTime", expiredTime);
                MTOP_SUBSCRIBE_LIVE.put("subjectId", subjectId);
                MTOP_SUBSCRIBE_LIVE.put("bizType", bizType);
                MTOP_SUBSCRIBE_LIVE.put("startTime", startTime);
                MTOP_SUBSCRIBE_LIVE.put("isNeedPush", isNeedPush);

                // The response body is mapped to LikeFeedResponse, but the callback only checks
                // for success and a non-null payload and never reads its fields.
                NetRequest request = new NetRequest(MTOP_SUBSCRIBE_LIVE, LikeFeedResponse.class);
                service.asynConnect(request, new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult data) {
                        if (data != null && data.isApiSuccess() && data.getData() != null) {
                            // The card is re-rendered from orgData with its "data" entry set to
                            // null, which also removes subscribeArgs. orgData and view are
                            // captured by this callback for that purpose.
                            orgData.put("data", null);
                            updateData(view, orgData, dinamicContext);
                            ToastUtil.showToast("订阅成功！");
                        } else {
                            // A null result, a failed API call and an empty payload all end in the
                            // same failure toast, and nothing is retried.
                            ToastUtil.showToast("订阅失败,请稍后再试");
                        }
                    }

                    @Override
                    public void onProgress(String url, int progress, int total) {
                    }
                });
            }

        } else {
            // This only opens login; this handler does not send the subscription once login
            // completes.
            AliMemberHelper.getService().login(true);
        }


    }

}
