/*
 * Handles a follow tap from a DinamicX template. The first event argument supplies the follow id,
 * scene and type, which are sent as one JSON string in an asynchronous follow request. On success
 * the author's follow flag in the runtime context's data, under rightSideData.userHead, is flipped
 * and the card is redrawn through UpdateDataUtils. That redraw needs the context's user context to
 * be a DinamicContext. Each outcome shows a toast.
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
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.model.LikeFeedResponse;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXAMShortVideoFollowEventV2EventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_AMSHORTVIDEOFOLLOWEVENTV2 = 1499953118087909035L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, final DXRuntimeContext runtimeContext) {
        // An event fired without arguments does nothing; otherwise the first argument must be a
        // JSONObject or the cast fails.
        if (args == null || args.length == 0) {
            return;
        }
        JSONObject params = (JSONObject) args[0];
        String followId = params.getString("followId");
        String followScene = params.getString("followScene");
        String followType = params.getString("followType");
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.wireless.hetu.commonFollow";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        JSONObject followArgs = new JSONObject();
        followArgs.put("followId", followId);
        followArgs.put("followType", followType);
        followArgs.put("followScene", followScene);
        // The three fields travel as one JSON text in the followArgs parameter, not as separate
        // request parameters.
        mtopApi.put("followArgs", followArgs.toJSONString());
        // The request runs asynchronously and the listener reacts when the response arrives; the
        // response is parsed as LikeFeedResponse, but only its presence is checked.
        ServiceManager.get(NetService.class).asynConnect(new NetRequest(mtopApi, LikeFeedResponse.class),
                new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        try {
                            // Success needs a non-null result, an API-level success and non-null
                            // data; anything else shows the failure toast.
                            if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null) {
                                JSONObject data = runtimeContext.getData();
                                JSONObject rightSideData = data.getJSONObject("rightSideData");
                                JSONObject userHead = rightSideData.getJSONObject("userHead");
                                Boolean isFollow = userHead.getBoolean("isFollow");
                                // Toggles rather than sets: true becomes false and false becomes
                                // true. A missing isFollow, or a missing level on the path to it,
                                // throws, and the catch below only prints the stack trace, with no
                                // toast.
                                userHead.put("isFollow", !isFollow);
                                // The same data object the template renders is changed in place,
                                // then handed to UpdateDataUtils with the DinamicContext for
                                // rebinding.
                                UpdateDataUtils.updateData(data, (DinamicContext) runtimeContext.getDxUserContext());
                                ToastUtil.showToast("关注成功！");
                            } else {
                                ToastUtil.showToast("关注失败!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Progress updates are ignored.
                    @Override
                    public void onProgress(String apiKey, int progress, int total) {

                    }
                });

    }
}
