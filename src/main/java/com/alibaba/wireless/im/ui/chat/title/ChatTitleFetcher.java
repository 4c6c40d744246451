/*
 * Static helpers that start asynchronous requests for the chat header. The identity and
 * video-permission requests hand their results back to the caller. The smart-intention and scene
 * requests store their results in singleton data managers, and for these two the no-data and
 * no-network callbacks do nothing.
 */
package com.alibaba.wireless.im.ui.chat.title;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.service.message.mtop.ChatSceneResponseData;
import com.alibaba.wireless.im.service.message.mtop.SmartIntentionResponseData;
import com.alibaba.wireless.im.util.ChatSceneDataManager;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.im.util.SmartIntentionDataManager;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.wangwang.net.AliApiProxy;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.ChattitlebarinfoRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.ChattitlebarinfoResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.ChattitlebarinfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWVideoChatIdentityData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWVideoChatIdentityRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWVideoChatIdentityResponse;

import java.util.HashMap;
import java.util.Map;

public class ChatTitleFetcher {
    /**
     * Splits targetId into a short login name and a domain prefix, using type -1, and passes the
     * response data to the callback. The builder handles a null result by binding a header that
     * shows only the name.
     */
    public static void getAliIdentity(String targetId,final ChatTitleBuilder.TitleCallBack callBack) {
        AliApiProxy tipApiProxy = new AliApiProxy();
        ChattitlebarinfoRequest chattitlebarinfoRequest = new ChattitlebarinfoRequest();
        chattitlebarinfoRequest.setFindLoginId(IMNameUtil.getShortName(targetId));
        chattitlebarinfoRequest.setType(-1L);
        chattitlebarinfoRequest.setFindLoginIdDomain(IMNameUtil.getPrefix(targetId));
        tipApiProxy.asyncApiCall(chattitlebarinfoRequest, ChattitlebarinfoResponse.class, new V5RequestListener<ChattitlebarinfoResponseData>() {
            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {

            }

            @Override
            public void onUIDataArrive(Object source, ChattitlebarinfoResponseData data) {
                callBack.onBindData(data);
            }
        });
    }
    /**
     * Sends a generic execute call to the fixed component id, with params as the JSON
     * {"targetLoginId": targetLoginId}. The caller's listener receives the result directly.
     */
    public static void getVideoChatIdentity(final String targetLoginId, V5RequestListener<WWVideoChatIdentityData> listener) {
        AliApiProxy myCartRequestApiProxy = new AliApiProxy();
        WWVideoChatIdentityRequest myCartRequest = new WWVideoChatIdentityRequest();
        myCartRequest.setCid("imAudioVideoAuth:imAudioVideoAuth");
        myCartRequest.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("targetLoginId", targetLoginId);
        myCartRequest.setParams(params.toJSONString());
        myCartRequestApiProxy.asyncApiCall(myCartRequest, WWVideoChatIdentityResponse.class, listener);
    }

    /**
     * Stores only the result part of the response in SmartIntentionDataManager, replacing any
     * earlier data there.
     */
    public static void getSmart() {
        WWRequestApi.requestSmartIntention("wangwang", new V5RequestListener2<SmartIntentionResponseData>() {
            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {

            }

            @Override
            public void onUINoData() {

            }

            @Override
            public void onUINoNet() {

            }

            @Override
            public void onUIDataArrive(Object source, SmartIntentionResponseData smartIntentionResponseData) {
                // Called only when data arrives; the no-data and no-network cases leave the stored
                // value unchanged.
                SmartIntentionDataManager.getInstance().setData(smartIntentionResponseData.getResult());
            }
        });
    }

    /**
     * Sends a one-entry JSON params object with a fixed type value. The scene response is stored
     * whole in ChatSceneDataManager for other chat code to read.
     */
    public static void getScene(String targetId) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("type", "wangwang");
        WWRequestApi.requestChatScene(targetId, JSON.toJSONString(params), new V5RequestListener2<ChatSceneResponseData>() {
            @Override
            public void onUIProgress(Object sender, String msg, int code, int page) {

            }

            @Override
            public void onUINoData() {

            }

            @Override
            public void onUINoNet() {

            }

            @Override
            public void onUIDataArrive(Object sender, ChatSceneResponseData response) {
                ChatSceneDataManager.getInstance().setData(response);
            }
        });
    }
}
