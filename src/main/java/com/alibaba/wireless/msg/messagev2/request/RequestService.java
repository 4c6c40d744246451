/*
 * Builds and sends the message-center network calls for channel lists, message pages, read-status
 * updates, ding messages, channel definitions and unread counts. Every method follows one path:
 * build a request, attach parameters, wrap it in a NetRequest that names the response class to
 * parse into, look up NetService through ServiceManager, then either pass it to asynConnect with
 * the caller's NetDataListener or return the NetResult of syncConnect. Two request shapes are
 * used. MBoxgetJsonComponentRequest is addressed by a component id and the method "execute" and
 * carries a JSON params object. MtopApi is addressed by an API name and version, and its
 * parameters are put on it directly. No state is kept between calls.
 */
package com.alibaba.wireless.msg.messagev2.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods; the caller chooses async or sync, and for async it owns the listener
 * that receives the parsed response.
 */
public class RequestService {
    /**
     * Asks the channel component for the children of channelId; the body is parsed as
     * GetSecondChannelsResponseV2 and delivered to netDataListener.
     */
    public static void asyncGetSecondChannels(String channelId,
                                              NetDataListener netDataListener) {
        MBoxgetJsonComponentRequest request = new MBoxgetJsonComponentRequest();
        // The same component serves both first and second level channels; only the parentChannelId
        // value tells the two queries apart.
        request.setCid("queryChannelMsgByParentChannelId:queryChannelMsgByParentChannelId");
        request.setMethodName("execute");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appKey", AppUtil.getAppKey());
        // appKey and userId are read at call time, so the request carries whatever LoginStorage
        // holds at that moment.
        jsonObject.put("userId", LoginStorage.getInstance().getUserId());
        // channelId goes in as a string here, while the first-level queries send the number 0.
        jsonObject.put("parentChannelId", channelId);
        request.setParams(jsonObject);
        // The response class given here decides how the body is parsed and so which type the
        // listener receives.
        NetRequest netRequest = new NetRequest(request,
                GetSecondChannelsResponseV2.class);
        NetService netService = ServiceManager.get(NetService.class);
        // Returns at once; the result arrives later through netDataListener.
        netService.asynConnect(netRequest, netDataListener);
    }

    /**
     * Top-level channels are requested as the children of parent id 0.
     */
    public static void asyncGetFirstChannels(NetDataListener netDataListener) {
        MBoxgetJsonComponentRequest request = new MBoxgetJsonComponentRequest();
        request.setCid("queryChannelMsgByParentChannelId:queryChannelMsgByParentChannelId");
        request.setMethodName("execute");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appKey", AppUtil.getAppKey());
        jsonObject.put("userId", LoginStorage.getInstance().getUserId());
        // The integer 0 marks the root level and is serialized as a JSON number, unlike the string
        // channelId of the second-level calls.
        jsonObject.put("parentChannelId", 0);
        request.setParams(jsonObject);
        NetRequest netRequest = new NetRequest(request,
                GetFirstChannelsResponseV2.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, netDataListener);
    }

    /**
     * Same request as asyncGetSecondChannels, but the NetResult from syncConnect is handed back as
     * the return value instead of through a listener.
     */
    public static NetResult syncGetSecondChannels(String channelId) {
        MBoxgetJsonComponentRequest request = new MBoxgetJsonComponentRequest();
        request.setCid("queryChannelMsgByParentChannelId:queryChannelMsgByParentChannelId");
        request.setMethodName("execute");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appKey", AppUtil.getAppKey());
        jsonObject.put("userId", LoginStorage.getInstance().getUserId());
        jsonObject.put("parentChannelId", channelId);
        request.setParams(jsonObject);
        NetRequest netRequest = new NetRequest(request,
                GetSecondChannelsResponseV2.class);
        NetService netService = ServiceManager.get(NetService.class);
        return netService.syncConnect(netRequest);
    }

    /**
     * Synchronous twin of asyncGetFirstChannels, with the same root parentChannelId of 0 and the
     * same response class.
     */
    public static NetResult syncGetFirstChannels() {
        MBoxgetJsonComponentRequest request = new MBoxgetJsonComponentRequest();
        request.setCid("queryChannelMsgByParentChannelId:queryChannelMsgByParentChannelId");
        request.setMethodName("execute");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appKey", AppUtil.getAppKey());
        jsonObject.put("userId", LoginStorage.getInstance().getUserId());
        jsonObject.put("parentChannelId", 0);
        request.setParams(jsonObject);
        NetRequest netRequest = new NetRequest(request,
                GetFirstChannelsResponseV2.class);
        NetService netService = ServiceManager.get(NetService.class);
        return netService.syncConnect(netRequest);

    }

    /**
     * Ding messages use the MtopApi form: the API name and version select the endpoint, and no
     * parameters are added.
     */
    public static void asyncGetDingMessages(NetDataListener netDataListener) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wireless.msg.queryLatestDing";
        api.VERSION = "1.0";
        NetRequest netRequest = new NetRequest(api,
                GetDingMessagesResponseV2.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, netDataListener);
    }
    /**
     * Marks one ding message as read; messageId is the only parameter sent.
     */
    public static void asyncMarkDingReaded(String messageId,
                                           NetDataListener netDataListener) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wireless.msg.updateDingStatus";
        api.VERSION = "1.0";
        api.put("messageId", messageId);
        NetRequest netRequest = new NetRequest(api, DingStatusResponseV2.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, netDataListener);
    }
    /**
     * Fetches one page of messages from a child channel; pageNo and pageSize are passed through as
     * strings without any checks.
     */
    public static void asyncGetMessageList(String channelId, String pageNo,
                                           String pageSize, String sourceType, NetDataListener netDataListener) {
        MBoxgetJsonComponentRequest request = new MBoxgetJsonComponentRequest();
        request.setCid("getMessageListByChannelId:getMessageListByChannelId");
        request.setMethodName("execute");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("childChannelId", channelId);
        jsonObject.put("pageNo", pageNo);
        jsonObject.put("appKey", AppUtil.getAppKey());
        jsonObject.put("userId", LoginStorage.getInstance().getUserId());
        jsonObject.put("pageSize", pageSize);
        // A null sourceType is sent as an empty string, so the key is always present in the
        // params; every method here that takes sourceType applies the same rule.
        if (sourceType == null) {
            jsonObject.put("sourceType", "");
        } else {
            jsonObject.put("sourceType", sourceType);
        }
        request.setParams(jsonObject);
        NetRequest netRequest = new NetRequest(request,
                GetAllMessagesOfChannelResponseV2.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, netDataListener);
    }
    /**
     * Synchronous page fetch that differs from asyncGetMessageList: it sets the API name and
     * version on the request, targets a different component, and its params hold no userId.
     */
    public static NetResult syncGetMessageList(String channelId, String pageNo,
                                               String pageSize, String sourceType) {
        MBoxgetJsonComponentRequest request = new MBoxgetJsonComponentRequest();
        request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        request.setVERSION("2.0");


        // The combined-list component answers this call, but the response is still parsed as
        // GetAllMessagesOfChannelResponseV2, like the async list.
        request.setCid("WirelessMessageCombinedListV2:WirelessMessageCombinedListV2");
        request.setMethodName("execute");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("childChannelId", channelId);
        jsonObject.put("pageNo", pageNo);
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("appKey", AppUtil.getAppKey());
        if (sourceType == null) {
            jsonObject.put("sourceType", "");
        } else {
            jsonObject.put("sourceType", sourceType);
        }
        request.setParams(jsonObject);
        NetRequest netRequest = new NetRequest(request,
                GetAllMessagesOfChannelResponseV2.class);
        NetService netService = ServiceManager.get(NetService.class);
        return netService.syncConnect(netRequest);
    }
    /**
     * Marks the messages of every listed channel as read in one request; fastjson serializes the
     * list as a JSON array under channelIdList.
     */
    public static void asyncMarkReadedByChannel(List<String> channelIds,
                                                String sourceType, NetDataListener netDataListener) {
        MBoxgetJsonComponentRequest request = new MBoxgetJsonComponentRequest();
        request.setCid("updateMessageStatusByChannelId:updateMessageStatusByChannelId");
        request.setMethodName("execute");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channelIdList", channelIds);
        jsonObject.put("appKey", AppUtil.getAppKey());
        jsonObject.put("userId", LoginStorage.getInstance().getUserId());
        if (sourceType == null) {
            jsonObject.put("sourceType", "");
        } else {
            jsonObject.put("sourceType", sourceType);
        }
        request.setParams(jsonObject);
        NetRequest netRequest = new NetRequest(request,
                UpdateMsgsReadStatusByChannelResponseV2.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, netDataListener);
    }
    /**
     * Marks a single message as read, with the same appKey, userId and sourceType handling as the
     * channel-wide call.
     */
    public static void asyncMarkReadedByMessage(String messageId,
                                                String sourceType, NetDataListener netDataListener) {
        MBoxgetJsonComponentRequest request = new MBoxgetJsonComponentRequest();
        request.setCid("updateMessageStatus:updateMessageStatus");
        request.setMethodName("execute");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageId", messageId);
        jsonObject.put("appKey", AppUtil.getAppKey());
        jsonObject.put("userId", LoginStorage.getInstance().getUserId());
        if (sourceType == null) {
            jsonObject.put("sourceType", "");
        } else {
            jsonObject.put("sourceType", sourceType);
        }
        request.setParams(jsonObject);
        NetRequest netRequest = new NetRequest(request,
                UpdateMsgsReadStatusByMessageResponseV2.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, netDataListener);
    }
    /**
     * Fetches the definitions of all channels; syncAllChannelDefines below sends the identical
     * request.
     */
    public static void asyncAllChannelDefines(NetDataListener netDataListener) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wireless.msg.getAllChannelDefine";
        api.VERSION = "1.0";
        NetRequest netRequest = new NetRequest(api,
                GetAllChannelDefinesResponseV2.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, netDataListener);
    }

    public static NetResult syncAllChannelDefines() {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wireless.msg.getAllChannelDefine";
        api.VERSION = "1.0";
        NetRequest netRequest = new NetRequest(api,
                GetAllChannelDefinesResponseV2.class);
        NetService netService = ServiceManager.get(NetService.class);
        return netService.syncConnect(netRequest);
    }
    /**
     * Looks up one channel definition by wrapping channelId in a one-element list, because the
     * parameter is a list; for example "12" is sent as channelIdList ["12"].
     */
    public static NetResult syncChannelDefine(String channelId) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wireless.msg.getChannelDefineByIdList";
        api.VERSION = "1.0";
        List<String> channelIds = new ArrayList<>();
        channelIds.add(channelId);
        api.put("channelIdList", channelIds);
        NetRequest netRequest = new NetRequest(api, GetChannelDefinesResponseV2.class);
        NetService netService = ServiceManager.get(NetService.class);
        return netService.syncConnect(netRequest);

    }

    /**
     * Same as syncChannelDefine but keyed by code: the single code is sent as a one-element
     * codeList, and the result parses into the same GetChannelDefinesResponseV2.
     */
    public static NetResult syncChannelDefineByCode(String code) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wireless.msg.getChannelDefineByCodeList";
        api.VERSION = "1.0";
        List<String> codes = new ArrayList<>();
        codes.add(code);
        api.put("codeList", codes);
        NetRequest netRequest = new NetRequest(api, GetChannelDefinesResponseV2.class);
        NetService netService = ServiceManager.get(NetService.class);
        return netService.syncConnect(netRequest);

    }

    /**
     * Asks for the unread counts of all channels at once; only appKey and userId are sent.
     */
    public static NetResult syncAllUnreadCount() {
        MBoxgetJsonComponentRequest request = new MBoxgetJsonComponentRequest();
        request.setCid("queryAllChannelUnreadCnt:queryAllChannelUnreadCnt");
        request.setMethodName("execute");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appKey", AppUtil.getAppKey());
        jsonObject.put("userId", LoginStorage.getInstance().getUserId());
        request.setParams(jsonObject);
        NetRequest netRequest = new NetRequest(request,
                GetAllUnredCountResponseV2.class);
        NetService netService = ServiceManager.get(NetService.class);
        return netService.syncConnect(netRequest);
    }

}
