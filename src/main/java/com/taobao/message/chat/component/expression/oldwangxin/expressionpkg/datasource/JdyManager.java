package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.kit.util.Env;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * The expression store's server, asked through the gateway on the caller's thread: the package list
 * ("mtop.taobao.wireless.expression.shop.list", paged by gmtTime) and package details
 * ("mtop.taobao.wireless.expression.shop.detail", by shop ids). Each answers its "result" array as
 * JSON text; a failed request throws.
 */
public class JdyManager {
    static final String API_LIST = "mtop.taobao.wireless.expression.shop.list";
    static final String API_DETAIL = "mtop.taobao.wireless.expression.shop.detail";

    /** Thrown when the store does not serve this app's expressions. */
    public static class DontSupportJdyExpressionAppIdException extends RuntimeException {
        public DontSupportJdyExpressionAppIdException(String message) {
            super(message);
        }
    }

    public static String loadExpressionPackages(Account account, String gmtTime) {
        JSONObject data = new JSONObject();
        data.put("userId", account.getLid());
        data.put("gmtTime", gmtTime);
        return request(API_LIST, data);
    }

    public static String loadExpressionPackageDetail(Account account, String itemIds) {
        JSONObject data = new JSONObject();
        data.put("userId", account.getLid());
        data.put("itemIds", itemIds);
        return request(API_DETAIL, data);
    }

    private static String request(String api, JSONObject data) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion("1.0");
        request.setData(data.toJSONString());
        MtopResponse response = new MtopBuilder(Mtop.instance(Env.getApplication()), request, null).syncRequest();
        if (response == null || !response.isApiSuccess() || response.getDataJsonObject() == null) {
            throw new IllegalStateException(api + " failed: " + (response == null ? null : response.getRetCode()));
        }
        if ("APPID_NOT_SUPPORT".equals(response.getDataJsonObject().optString("errorCode"))) {
            throw new DontSupportJdyExpressionAppIdException(api);
        }
        org.json.JSONArray result = response.getDataJsonObject().optJSONArray("result");
        return result == null ? null : result.toString();
    }
}
