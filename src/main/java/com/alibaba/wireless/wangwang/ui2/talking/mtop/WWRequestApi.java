/*
 * Static helpers that each build one request, fill in its parameters and pass it to a new
 * AliApiProxy's asyncApiCall, together with the response class to parse into and the caller's
 * listener. Calls share no state: every method creates its own proxy and its own request. Four
 * methods send a StandardRequest to the same widget-service API and differ only in the cid, which
 * names the component, and in the JSON params. Three go through a gateway request whose params are
 * JSON text, using the AliApiProxy class named by its full package.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.service.message.mtop.ChatSceneRequest;
import com.alibaba.wireless.im.service.message.mtop.ChatSceneResponse;
import com.alibaba.wireless.im.service.message.mtop.SmartIntentionRequest;
import com.alibaba.wireless.im.service.message.mtop.SmartIntentionResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.wangwang.mtop.MsgSettingQueryResponse;
import com.alibaba.wireless.wangwang.mtop.MsgSettingUpdateResponse;
import com.alibaba.wireless.wangwang.mtop.MtopMboxFcCommonGatewayRequest;
import com.alibaba.wireless.wangwang.mtop.OrderAddressUpdateRequest;
import com.alibaba.wireless.wangwang.mtop.OrderAddressUpdateResponse;
import com.alibaba.wireless.wangwang.mtop.StandardRequest;
import com.alibaba.wireless.wangwang.mtop.UniversalResponse;
import com.alibaba.wireless.wangwang.net.AliApiProxy;

import java.util.HashMap;

public class WWRequestApi {

    /**
     * 获取阿里常用语
     *
     * @param listener 监听
     */
    public static void getAliChatPhases(NetDataListener listener) {

        AliApiProxy aliApiProxy = new AliApiProxy();
        GetquickphrasesdataRequest api = new GetquickphrasesdataRequest();
        // The request goes out with etag still null, because nothing sets it here.
        aliApiProxy.asyncApiCall(api, GetquickphrasesdataResponse.class, listener);

    }

    /**
     * The title bar info of the chat partner: its identity, company, shop and tags; type 1 when
     * the login id is a 1688 member's, 0 for another site's.
     */
    public static void getAliIdentity(String findLoginId, long type, NetDataListener listener) {
        ChattitlebarinfoRequest request = new ChattitlebarinfoRequest();
        request.setFindLoginId(findLoginId);
        request.setType(type);
        new AliApiProxy().asyncApiCall(request, ChattitlebarinfoResponse.class, listener);
    }

    /**
     * 更新地址修改状态
     */
    public static void updateModifyAddressStatus(String orderId) {
        AliApiProxy aliApiProxy = new AliApiProxy();
        OrderAddressUpdateRequest request = new OrderAddressUpdateRequest();
        request.setOrderId(orderId);
        // The status sent is always true, and null is passed as the listener because this method
        // takes none.
        request.setStatus(true);
        aliApiProxy.asyncApiCall(request, OrderAddressUpdateResponse.class, null);
    }

    /**
     * Asks the channelSubAndNotice component to run execute with only the id. For example, id "42"
     * gives params {"id":"42"}, and the reply is parsed into GetDistributeInfoResponse for the
     * listener.
     */
    public static void asyncDistributeInfo(String id, NetDataListener listener) {
        StandardRequest request = new StandardRequest();
        request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        request.setCid("channelSubAndNotice:channelSubAndNotice");
        request.setMethodName("execute");

        JSONObject paramsObj = new JSONObject();
        paramsObj.put("id", id);
        request.setParams(paramsObj);

        AliApiProxy aliApiProxy = new AliApiProxy();
        aliApiProxy.asyncApiCall(request, GetDistributeInfoResponse.class, listener);

    }

    /**
     * Sends the id, the feature key under the name switchKey, and the new status. For example, id
     * "42", key "k" and status true give {"id":"42","switchKey":"k","status":true}.
     */
    public static void asyncDistributeSwitch(String id, String ownerFeatureKey,
                                             boolean status, NetDataListener listener) {

        StandardRequest request = new StandardRequest();
        request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        request.setCid("cancelOrOpenSkipNotice:cancelOrOpenSkipNotice");
        request.setMethodName("execute");

        JSONObject paramsObj = new JSONObject();
        paramsObj.put("id", id);
        paramsObj.put("switchKey", ownerFeatureKey);
        paramsObj.put("status", status);

        request.setParams(paramsObj);
        AliApiProxy aliApiProxy = new AliApiProxy();
        aliApiProxy.asyncApiCall(request, GetDistributeSwitchResponse.class, listener);

    }

    /**
     * Sends the channel id with isSub under the key subscribeStatus to the cancelOrOpenSubscribe
     * component. For example, isSub true gives {"id":...,"subscribeStatus":true}.
     */
    public static void asyncSubscribSwitch(String id, boolean isSub, NetDataListener listener) {

        StandardRequest request = new StandardRequest();
        request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        request.setCid("cancelOrOpenSubscribe:cancelOrOpenSubscribe");
        request.setMethodName("execute");

        JSONObject paramsObj = new JSONObject();
        paramsObj.put("id", id);
        paramsObj.put("subscribeStatus", isSub);

        request.setParams(paramsObj);
        AliApiProxy aliApiProxy = new AliApiProxy();
        aliApiProxy.asyncApiCall(request, GetSubscribeSwitchResponse.class, listener);

    }

    /**
     * Takes no id: the only param is showMore, sent under the key subscribeStatus, so showMore
     * false yields {"subscribeStatus":false}.
     */
    public static void asyncSubscribList(boolean showMore, NetDataListener listener) {

        StandardRequest request = new StandardRequest();
        request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        request.setCid("queryChannelBySubPid:queryChannelBySubPid");
        request.setMethodName("execute");

        JSONObject paramsObj = new JSONObject();
        paramsObj.put("subscribeStatus", showMore);

        request.setParams(paramsObj);
        AliApiProxy aliApiProxy = new AliApiProxy();
        aliApiProxy.asyncApiCall(request, GetSubscribeListResponse.class, listener);

    }

    /**
     * The login id is passed to setScene, so SmartIntentionRequest receives it as its scene value.
     */
    public static void requestSmartIntention(String beFindLoginId, NetDataListener listener) {

        AliApiProxy aliApiProxy = new AliApiProxy();
        SmartIntentionRequest request = new SmartIntentionRequest();
        request.setScene(beFindLoginId);
        aliApiProxy.asyncApiCall(request, SmartIntentionResponse.class, listener);
    }

    /**
     * Sends the login id together with ext as the extend param; neither is checked for null here.
     */
    public static void requestChatScene(String beFindLoginId, String ext, NetDataListener listener) {

        AliApiProxy aliApiProxy = new AliApiProxy();
        ChatSceneRequest request = new ChatSceneRequest();
        request.setFindLoginId(beFindLoginId);
        request.setExtendParam(ext);
        aliApiProxy.asyncApiCall(request, ChatSceneResponse.class, listener);
    }

    /**
     * 获取提示音设置
     */
    public static void fetchSoundSetting(NetDataListener l) {

        // Only the service name tells the query apart, since fcGroup and fcName match those set in
        // updateSoundSetting.
        MtopMboxFcCommonGatewayRequest request = new MtopMboxFcCommonGatewayRequest();
        request.setServiceName("wangwangSettingQueryService");
        request.setFcGroup("cbu-fc");
        request.setFcName("ww-query-setting");

        // The query takes no settings, so params is the empty JSON object {} as text.
        String param = new JSONObject().toJSONString();
        request.setParams(param);
        // This proxy is the one from the net package, not the imported AliApiProxy; here both take
        // the same three arguments.
        com.alibaba.wireless.net.AliApiProxy aliApiProxy = new com.alibaba.wireless.net.AliApiProxy();
        aliApiProxy.asyncApiCall(request, MsgSettingQueryResponse.class, l);
    }

    /**
     * 更新设置
     */
    public static void updateSoundSetting(HashMap<String, String> settingParams, NetDataListener l) {
        MtopMboxFcCommonGatewayRequest request = new MtopMboxFcCommonGatewayRequest();
        request.setServiceName("wangwangSettingUpdateService");
        request.setFcGroup("cbu-fc");
        request.setFcName("ww-query-setting");


        JSONObject json = new JSONObject();
        // putAll copies every entry, so settingParams must not be null; each value stays a string.
        json.putAll(settingParams);

        JSONObject jsonParams = new JSONObject();

        // The settings are nested under paramData, so {"a":"1"} becomes {"paramData":{"a":"1"}}
        // before being turned into text.
        jsonParams.put("paramData", json);

        String param = jsonParams.toJSONString();
        request.setParams(param);

        com.alibaba.wireless.net.AliApiProxy aliApiProxy = new com.alibaba.wireless.net.AliApiProxy();
        aliApiProxy.asyncApiCall(request, MsgSettingUpdateResponse.class, l);

    }

    /**
     * 上传悬浮球开启状态
     *
     * @param isOpen 是否开启
     */
    public static void uploadFlowOpenState(boolean isOpen, NetDataListener l) {

        // Goes through a different gateway group and function from the two sound setting calls.
        MtopMboxFcCommonGatewayRequest request = new MtopMboxFcCommonGatewayRequest();
        request.setServiceName("wwSuspendedBallStateService");
        request.setFcGroup("cbu-fc-wireless");
        request.setFcName("wireless-ww-mbox");


        JSONObject jsonParams = new JSONObject();

        // isOpen true gives params {"state":true}, and the reply is parsed as the generic
        // UniversalResponse.
        jsonParams.put("state", isOpen);
        String param = jsonParams.toJSONString();
        request.setParams(param);
        com.alibaba.wireless.net.AliApiProxy aliApiProxy = new com.alibaba.wireless.net.AliApiProxy();
        aliApiProxy.asyncApiCall(request, UniversalResponse.class, l);

    }

    /**
     * The buyer's browsing footprint and orders with this seller.
     */
    public static void requestTradeInfo(String buyerLoginId, NetDataListener listener) {
        // buyerLoginId is the only parameter, and the reply is parsed as UniversalResponse rather
        // than a dedicated response class.
        MtopAliWwFootandorderinfoRequest request = new MtopAliWwFootandorderinfoRequest();
        request.setBuyerLoginId(buyerLoginId);
        new AliApiProxy().asyncApiCall(request, UniversalResponse.class, listener);
    }
}
