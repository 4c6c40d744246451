/*
 * Follows a card's author for a logged-in user. It reads followId, followScene and followType from
 * data.followArgs in the card's data and sends them as one JSON string in an asynchronous follow
 * request. On success it sets isFollow to true and rebinds the card through the base class's
 * updateData. Unlike the V2 handler, it sets rather than toggles, and reads input from the context
 * data instead of the event arguments. A user who is not logged in is sent to login and nothing is
 * requested.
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

public class DXShortVideoFollowEventHandler extends DXBaseEventHandler {

    public static final long DX_EVENT_SHORT_VIDEO_ADD_FOLLOW = 8132117726859040822L;
    private DinamicContext context;

    @Override
    protected void onEvent(final View rootView, final JSONObject originData, final Object dinamicContext) {
        if (AliMemberHelper.getService().isLogin()) {
            if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
                context = (DinamicContext) dinamicContext;
                final JSONObject data = originData.getJSONObject("data");
                // A missing data or followArgs object throws here; the base class catches it
                // before any request is sent.
                JSONObject followArgs = data.getJSONObject("followArgs");
                String followId = followArgs.getString("followId");
                String followScene = followArgs.getString("followScene");
                String followType = followArgs.getString("followType");
                MtopApi mtopApi = new MtopApi();
                mtopApi.API_NAME = "mtop.alibaba.wireless.hetu.commonFollow";
                mtopApi.VERSION = "1.0";
                mtopApi.NEED_ECODE = true;
                mtopApi.NEED_SESSION = true;
                JSONObject followArgsJobj = new JSONObject();
                followArgsJobj.put("followId", followId);
                followArgsJobj.put("followType", followType);
                followArgsJobj.put("followScene", followScene);
                // Wrapped as one JSON text under followArgs rather than as separate parameters.
                mtopApi.put("followArgs", followArgsJobj.toJSONString());
                ServiceManager.get(NetService.class).asynConnect(new NetRequest(mtopApi, LikeFeedResponse.class),
                        new NetDataListener() {
                            @Override
                            public void onDataArrive(NetResult netResult) {
                                if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null) {
                                    // Set, not toggled, so a repeated success leaves isFollow
                                    // true.
                                    data.put("isFollow", true);
                                    originData.put("data", data);
                                    updateData(rootView, originData, dinamicContext);
                                    ToastUtil.showToast("关注成功！");
                                } else {
                                    // On failure the card data is left unchanged.
                                    ToastUtil.showToast("关注失败!");
                                }
                            }

                            @Override
                            public void onProgress(String apiKey, int progress, int total) {

                            }
                        });
            }
        } else {
            AliMemberHelper.getService().login(true);
        }
    }
}
