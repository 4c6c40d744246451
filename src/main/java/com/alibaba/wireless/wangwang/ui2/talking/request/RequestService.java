package com.alibaba.wireless.wangwang.ui2.talking.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.wangwang.mtop.UserIconListResponse;
import com.alibaba.wireless.wangwang.mtop.UserTagsRequest;
import com.alibaba.wireless.wangwang.mtop.UserTagsResponse;
import com.alibaba.wireless.wangwang.net.AliApiProxy;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponInfoRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponResponse;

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

    /**
     * Avatars, nicks and display names of users, by id and domain (the two lists pair up), through
     * the same login-required widget API.
     */
    public static void asyncRequestUserIconList(List<String> userIds, List<String> domains, NetDataListener listener) {
        UserTagsRequest request = new UserTagsRequest();
        request.setCid("userIconList:userIconList");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("userIds", JSON.toJSONString(userIds));
        params.put("domains", JSON.toJSONString(domains));
        request.setParams(params);
        new AliApiProxy().asyncApiCall(request, UserIconListResponse.class, listener);
    }

    /**
     * Takes the seller's coupon for the signed-in buyer, through the login-required widget API.
     */
    public static void couponRequest(String sellerId, NetDataListener listener) {
        MtopAcquireCouponInfoRequest request = new MtopAcquireCouponInfoRequest();
        request.setCid("acquireCoupon:acquireCoupon");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("sellerId", sellerId);
        request.setParams(params);
        new AliApiProxy().asyncApiCall(request, MtopAcquireCouponResponse.class, listener);
    }
}
