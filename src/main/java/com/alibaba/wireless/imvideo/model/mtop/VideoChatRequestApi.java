/*
 * Issues asynchronous MTOP calls. Each one builds a request object with a component id, the method
 * name "execute" and a JSON params string, then hands it to a new AliApiProxy along with the
 * response class to parse the reply into and the caller's listener. Results reach callers only
 * through that listener. No method here returns data or keeps state between calls. The two
 * sub-account wrappers differ only in the action string they pass to the shared builder.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VideoChatRequestApi implements IMTOPDataObject {

    /**
     * 获取离线消息
     * @param listener
     */
    public static void requestOffVideoChatInfo(final NetDataListener listener) {
        // A new proxy is created for every request, so requests share no proxy state.
        AliApiProxy aliApiProxy = new AliApiProxy();
        VideoChatOffInfoRequest request = new VideoChatOffInfoRequest();
        request.setCid("mboxFnService:mboxFnService");
        request.setMethodName("execute");
        // The params are a fixed JSON literal with an empty component parameter object, so this
        // request takes no input from the caller.
        request.setParams("{ \"fnComponentId\":\"getCalleeInfo\", \"fnComponentParam\":{} }");
        aliApiProxy.asyncApiCall(request, VideoChatOffInfoResponse.class, listener);
    }

    /**
     * 获取Buyer基本信息
     * @param targetLoginId
     * @param listener
     */
    public static void requestBuyerInfo(String targetLoginId, NetDataListener listener) {
        AliApiProxy aliApiProxy = new AliApiProxy();
        VideoChatOffInfoRequest request = new VideoChatOffInfoRequest();
        request.setCid("getBeforeAnwserInfo:getBeforeAnwserInfo");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("targetLoginId", targetLoginId);
        request.setParams(params.toJSONString());
        aliApiProxy.asyncApiCall(request, UserInfoResponse.class, listener);
    }

    /**
     * 获取Seller基本信息
     * @param targetLoginId
     * @param listener
     */
    public static void requestSellerInfo(String targetLoginId, NetDataListener listener) {
        AliApiProxy aliApiProxy = new AliApiProxy();
        SellerInfoRequest request = new SellerInfoRequest();
        request.setCid("getCallInfo:getCallInfo");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("targetLoginId", targetLoginId);
        request.setParams(params.toJSONString());
        aliApiProxy.asyncApiCall(request, SellerInfoResponse.class, listener);
    }

    /**
     * These wrappers fix the action value so callers never have to spell it. The accepted values
     * are listed on requestSubAccount below.
     */
    public static void requestSubAccountVideo(String targetAccount, NetDataListener listener) {
        requestSubAccount(targetAccount, "av_chat", listener);
    }

    public static void requestSubAccountIM(String targetAccount, NetDataListener listener) {
        requestSubAccount(targetAccount, "normal", listener);
    }

    /**
     * 获取子帐号
     * @param targetAccount 目标帐号
     * @param action normal:纯IM av_chat：音视频咨询
     * @param listener
     */
    public static void requestSubAccount(String targetAccount, String action, NetDataListener listener) {
        AliApiProxy aliApiProxy = new AliApiProxy();
        SubAccountInfoRequest request = new SubAccountInfoRequest();
        request.setCid("userRedirection:userRedirection");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("targetAccount", targetAccount);
        params.put("action", action);
        // Both targetAccount and action travel in one JSON object string. The reply is parsed into
        // SubAccountInfoResponse and delivered to the listener.
        request.setParams(params.toJSONString());
        aliApiProxy.asyncApiCall(request, SubAccountInfoResponse.class, listener);
    }
}
