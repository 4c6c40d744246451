/*
 * Exposes three calls to bridge pages for the wangwang chat service. openChat and sendMessage
 * build a chat URL from the JSON parameters and navigate to it, while isLogin asks for the login
 * status with a blocking network request. Each call first rejects an empty parameter string with
 * RAP_FAILURE and "empty param", and JSON text that parses to null with RAP_FAILURE and an empty
 * message. It then answers through the CallbackContext it was given.
 */
package com.alibaba.wireless.plugin.bridge.weex.ww;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;
import com.alibaba.wireless.windvane.net.WWMtopRequest;
import com.alibaba.wireless.windvane.net.WWMtopResponse;
import com.alibaba.wireless.windvane.net.WWStatusCheckResult;

import java.util.HashMap;
import java.util.Map;

public class RapWwApi extends ApiPlugin {

    public static final String CLASS_NAME = "aliwangwang";

    @RapPluginAnno
    public void openChat(String param, CallbackContext callbackContext) {

        if (TextUtils.isEmpty(param)) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "empty param", callbackContext);
            return;
        }

        JSONObject jsonObject = JSONObject.parseObject(param);
        if (jsonObject == null) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "", callbackContext);
            return;
        }
        String clientId = jsonObject.getString("loginId");

        // A loginId that is present but empty is rejected the same way as a missing one, with
        // RAP_INVALID_PARAM.
        if (TextUtils.isEmpty(clientId)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "login id is empty", callbackContext);
            return;
        }

        Nav nav = Nav.from(null);
        Uri url = Uri.parse("http://wangwang.m.1688.com/index.htm?&siteID=cnalichn&clientID=" + clientId);
        nav.to(url);

        // The page gets a notify result, not a success, once navigation has been requested;
        // nothing is reported about what the chat page itself does afterwards.
        BridgeResultUtils.sendNotifyResult(null, callbackContext);


    }

    @RapPluginAnno
    public void sendMessage(String param, CallbackContext callbackContext) {
        if (TextUtils.isEmpty(param)) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "empty param", callbackContext);
            return;
        }

        JSONObject jsonObject = JSONObject.parseObject(param);
        if (jsonObject == null) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "", callbackContext);
            return;
        }
        try {
            String message = jsonObject.getString("message");
            String clientId = jsonObject.getString("loginId");
            String siteId = jsonObject.getString("siteId");

            // An absent or empty siteId falls back to cnalichn, the same site that openChat always
            // uses.
            if (TextUtils.isEmpty(siteId)) {
                siteId = "cnalichn";
            }

            // With siteId absent, loginId abc and message "hi #1", the query becomes
            // siteid=cnalichn&clientid=abc&businessID=sendMessage&message=hi%20%231.
            StringBuilder nvUrl = new StringBuilder();
            nvUrl.append("http://wangwang.m.1688.com/index.htm?siteid=").append(siteId);

            nvUrl.append("&clientid=").append(clientId);

            nvUrl.append("&businessID=").append("sendMessage");
            // The message is encoded before it goes into the URL, so a '#' in it no longer cuts
            // the link short.
            nvUrl.append("&message=").append(Uri.encode(message));

            Nav nav = Nav.from(null);
            Uri url = Uri.parse(nvUrl.toString());
            nav.to(url);

            BridgeResultUtils.sendSuccessResult(callbackContext);
        } catch (Exception e) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", e.getMessage(), callbackContext);
        }
    }

    @RapPluginAnno
    public void isLogin(String param, CallbackContext callbackContext) {
        if (TextUtils.isEmpty(param)) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "empty param", callbackContext);
            return;
        }

        JSONObject jsonObject = JSONObject.parseObject(param);
        if (jsonObject == null) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "", callbackContext);
            return;
        }
        // The request carries loginId as the uid and siteId as the site, and siteId defaults to
        // cnalichn as in sendMessage.
        WWMtopRequest request = new WWMtopRequest();
        request.setUid(jsonObject.getString("loginId"));

        String siteId = jsonObject.getString("siteId");

        if (TextUtils.isEmpty(siteId)) {
            siteId = "cnalichn";
        }
        request.setSite(siteId);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(request, WWMtopResponse.class);
        // syncConnect blocks the calling thread until the network service returns a result.
        NetResult netResult = netService.syncConnect(netRequest);
        BridgeResult result = new BridgeResult();
        Map<String, Boolean> resultMap = new HashMap<String, Boolean>();

        // Every path below ends in a success callback whose map holds a single isLogin entry, so a
        // missing result or response is reported as false rather than as a failure.
        if (netResult != null) {
            WWMtopResponse response = (WWMtopResponse) netResult.getData();
            if (response != null) {
                WWStatusCheckResult checkResult = response.getData();
                // A result of 0 means not logged in and any other value means logged in;
                // a response with no data counts as not logged in.
                if (checkResult == null || checkResult.getResult() == 0) {
                    resultMap.put("isLogin", false);
                } else {
                    resultMap.put("isLogin", true);
                }
            } else {
                resultMap.put("isLogin", false);
            }
        } else {
            resultMap.put("isLogin", false);
        }
        result.setData(resultMap);
        callbackContext.success(result);
    }


}
