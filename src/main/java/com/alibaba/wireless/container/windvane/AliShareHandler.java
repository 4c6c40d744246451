/*
 * Handles sharing actions from the web bridge. For "showShareMenu", share reshapes the page's
 * nested JSON into the flat object the share event reads. "transpond", "closeBtnConfig" and
 * "distribute" pass their params unchanged to the "share" event group. Each of these replies with
 * no data; only showShareMenu sends an error code on failure. Any other action returns false.
 */
package com.alibaba.wireless.container.windvane;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil;

public class AliShareHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {
        // Actions the base plugin rejects return false before any dispatch.
        if (!super.execute(action, params, callback)) {
            return false;
        }
        EventService service = EventService.getInstance();
        if ("showShareMenu".equals(action)) {
            share(params, callback);
            // Returns true even when share returns early, and in that case no callback reaches the
            // page.
            return true;
        } else if ("transpond".equals(action)) {
            service.callEvent(getContext(),
                "share", action, params, new IEventCallback() {
                    @Override
                    public void callSuccess(EventResult result) {
                        JSAPIUtil.callbackSucess(callback, null);
                    }

                    @Override
                    public void callFailed(EventResult result) {
                        // The event's result is dropped, so the page gets a bare failure.
                        JSAPIUtil.callbackfail(callback, null);
                    }
                });
            return true;
        } else if ("closeBtnConfig".equals(action)) {
            service.callEvent(getContext(),
                "share", action, params, new IEventCallback() {
                    @Override
                    public void callSuccess(EventResult result) {
                        JSAPIUtil.callbackSucess(callback, null);
                    }

                    @Override
                    public void callFailed(EventResult result) {
                        JSAPIUtil.callbackfail(callback, null);
                    }
                });
            return true;
        } else if ("distribute".equals(action)) {
            service.callEvent(getContext(),
                "share", action, params, new IEventCallback() {
                    @Override
                    public void callSuccess(EventResult result) {
                        JSAPIUtil.callbackSucess(callback, null);
                    }

                    @Override
                    public void callFailed(EventResult result) {
                        JSAPIUtil.callbackfail(callback, null);
                    }
                });
            return true;
        }
        return false;
    }

    /**
     * Example input: {"shareBaseInfo":{"shareTitle":..,"shareUrl":..}, "shareExtraInfo":{..},
     * "aliTokenInfo":{"leftButtonName":..}, "shareTemplate":.., "shareSource":..,
     * "isUseToken":true}. It becomes one flat object holding the base fields, shareTemplate,
     * shareSource, useToken, the optional button names, and shareExtraInfo nested as it came.
     */
    private void share(String params, final WVCallBackContext callback) {
        JSONObject json = JSONObject.parseObject(params);
        JSONObject retJson = null;

        // When parsing yields null, the method ends without calling back.
        if (json == null) {
            return;
        }

        retJson = new JSONObject();
        JSONObject shareBaseInfo = json.getJSONObject("shareBaseInfo");
        JSONObject extraInfo = json.getJSONObject("shareExtraInfo");
        JSONObject confirmInfo = json.getJSONObject("aliTokenInfo");

        // shareBaseInfo is required. Without it the menu is not shown and the page gets no reply.
        if (shareBaseInfo == null) {
            return;
        }

        // Same object as retJson, not a copy.
        JSONObject baseInfoJson = retJson;
        baseInfoJson.put("shareTitle", shareBaseInfo.getString("shareTitle"));
        baseInfoJson.put("shareContent", shareBaseInfo.getString("shareContent"));
        baseInfoJson.put("sharePicUrl", shareBaseInfo.getString("sharePicUrl"));
        baseInfoJson.put("shareUrl", shareBaseInfo.getString("shareUrl"));
        baseInfoJson.put("shareBusinessId", shareBaseInfo.getString("shareBusinessId"));
        baseInfoJson.put("shareTemplateUrl", shareBaseInfo.getString("shareTemplateUrl"));
        baseInfoJson.put("path", shareBaseInfo.getString("path"));
        baseInfoJson.put("miniAppId", shareBaseInfo.getString("miniAppId"));
        baseInfoJson.put("shareTemplate", json.getString("shareTemplate"));
        baseInfoJson.put("shareSource", json.getString("shareSource"));
        // getBoolean gives a Boolean, so useToken is null when isUseToken is absent.
        baseInfoJson.put("useToken", json.getBoolean("isUseToken"));

        // When aliTokenInfo is missing, the button-name keys are left out entirely.
        if (confirmInfo != null) {
            baseInfoJson.put("leftButtonName", confirmInfo.getString("leftButtonName"));
            baseInfoJson.put("rightButtonName", confirmInfo.getString("rightButtonName"));
        }

        baseInfoJson.put("shareExtraInfo", extraInfo);

        // Sends the rebuilt JSON string, not the original params, with the action fixed to
        // "showShareMenu".
        EventService.getInstance()
            .callEvent(getContext(), "share", "showShareMenu", baseInfoJson.toJSONString(),
                new IEventCallback() {
                    @Override
                    public void callSuccess(EventResult result) {
                        JSAPIUtil.callbackSucess(callback, null);
                    }

                    @Override
                    public void callFailed(EventResult result) {
                        // Every failure reports the same code, whatever the event returned.
                        JSAPIUtil.callbackfail(callback, "HY_PARAM_ERR");
                    }
                });
        return;
    }

}
