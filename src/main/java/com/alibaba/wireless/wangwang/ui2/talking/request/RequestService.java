package com.alibaba.wireless.wangwang.ui2.talking.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.wangwang.mtop.UserTagsRequest;
import com.alibaba.wireless.wangwang.mtop.UserTagsResponse;
import com.alibaba.wireless.wangwang.net.AliApiProxy;

import java.util.List;

/**
 * Requests of the message list. Each call builds a fresh request and proxy and returns at once;
 * results arrive only through the listener.
 */
public class RequestService {

    /**
     * Tags of the conversations' users, through the login-required widget API.
     */
    public static void asyncNewConversationTagsList(List<String> userIds, NetDataListener listener) {
        UserTagsRequest request = new UserTagsRequest();
        request.setCid("conversationTags:conversationTags");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("userIds", JSON.toJSONString(userIds));
        request.setParams(params);
        new AliApiProxy().asyncApiCall(request, UserTagsResponse.class, listener);
    }
}
