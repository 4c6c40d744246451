/*
 * Sends a follow request for the followId, followType and followScene in the event's JSON
 * argument. When the response succeeds and has data, it flips the isFollow flag in data.userHead
 * and re-renders the template. A user who is not logged in is sent to login and no request is
 * made. The request is asynchronous, and the listener reads the runtime context's bound data only
 * when the response arrives.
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

public class DXAMShortVideoFollowEventEventHandler extends DXAbsEventHandler {
   public static final long DX_EVENT_AMSHORTVIDEOFOLLOWEVENT = -2558967013341084639l;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if(args == null){
            return;
        }
        if(AliMemberHelper.getService().isLogin()){
            JSONObject object = (JSONObject) args[0];
            String followId = object.getString("followId");
            String followScene = object.getString("followScene");
            String followType = object.getString("followType");
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.alibaba.wireless.hetu.commonFollow";
            api.VERSION = "1.0";
            api.NEED_ECODE = true;
            api.NEED_SESSION = true;
            JSONObject followArgs = new JSONObject();
            followArgs.put("followId",followId);
            followArgs.put("followType",followType);
            followArgs.put("followScene",followScene);
            // The three follow fields are sent together as one JSON string parameter.
            api.put("followArgs",followArgs.toJSONString());
            NetService service = ServiceManager.get(NetService.class);
            // The response is parsed as LikeFeedResponse; onProgress does nothing.
            service.asynConnect(new NetRequest(api, LikeFeedResponse.class), new NetDataListener() {
                @Override
                public void onProgress(String apiKey, int progress, int total) {
                }
                @Override
                public void onDataArrive(NetResult netResult) {
                    if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null) {
                        JSONObject orgdata = runtimeContext.getData();
                        JSONObject data = orgdata.getJSONObject("data");
                        JSONObject userHead = data.getJSONObject("userHead");
                        // isFollow is stored as a string: "true" becomes "false", and any other
                        // value, including a different letter case, becomes "true". A missing
                        // value throws.
                        if(userHead.getString("isFollow").equals("true")){
                            userHead.put("isFollow","false");
                        }else{
                            userHead.put("isFollow","true");
                        }
                        UpdateDataUtils.updateData(orgdata, (DinamicContext) runtimeContext.getDxUserContext());
                        ToastUtil.showToast("关注成功！");
                    } else {
                        ToastUtil.showToast("关注失败!");
                    }
                }
            });
        }else {
            AliMemberHelper.getService().login(true);
        }
    }
}
