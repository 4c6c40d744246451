/*
 * Requests category module data for one member. The public static method builds a request with
 * dataType moduleData and fills its argument string with JSON from the private helper. It then
 * passes the request, with WNCategoryRes as the response type, to a new AliApiProxy through
 * asyncApiCacheCall, and the listener gets the result asynchronously.
 */
package com.alibaba.wireless.winport.mtop.category;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.winport.mtop.WNRequestListener;
import com.alibaba.wireless.winport.mtop.category.model.WNCategoryRes;
import com.alibaba.wireless.winport.mtop.category.model.WNCategoryResult;
import com.alibaba.wireless.winport.mtop.category.request.WNCategoryMTopRequest;

public class WNCategoryMTop {

    private static final String MEMBER_ID = "memberId";

    public static void loadCategoryDataWithMemberId(String memberId, WNRequestListener<WNCategoryResult> listener) {
        WNCategoryMTopRequest request = new WNCategoryMTopRequest();
        request.setDataType("moduleData");
        request.setArgString(buildArgStringWithMemberId(memberId));
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCacheCall(request, WNCategoryRes.class, listener);
    }

    private static String buildArgStringWithMemberId(String memberId) {
        JSONObject argJsonObject = new JSONObject();
        argJsonObject.put("type", "view");
        argJsonObject.put("version", "1.0.0");
        argJsonObject.put("memberId", memberId);
        argJsonObject.put("resourceName", "view");
        argJsonObject.put("appName", "category");
        return argJsonObject.toJSONString();
    }

    /**
     * Private constructor, so the class is used only through its static method.
     */
    private WNCategoryMTop() {

    }
}
