/*
 * Routes chat-related bridge actions to the event service under the "ww" group. "open" and
 * "openWW" are forwarded under the name they arrived with. "unReadMessage", "sendMessage" and
 * "isLogin" go to events of the same name. unReadMessage and isLogin return the event's data map
 * on success, while the rest reply with no data, and every failure replies with null. Handled
 * actions return true as soon as the event is dispatched. Unrecognized actions return false.
 */
package com.alibaba.wireless.container.windvane;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil;

public class AliWangWangHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(final String action, String params, final WVCallBackContext callback) {
        if (!super.execute(action, params, callback)) {
            return false;
        }
        // Both names reach the event as received, so the event side must accept either "open" or
        // "openWW".
        if ("open".equals(action) || "openWW".equals(action)) {
            EventService.getInstance().callEvent(getContext(),
                "ww", action, params,
                new IEventCallback() {
                @Override
                public void callSuccess(EventResult result) {
                    JSAPIUtil.callbackSucess(callback, null);
                }

                @Override
                public void callFailed(EventResult result) {
                    JSAPIUtil.callbackfail(callback, null);
                }
            });
        } else if ("unReadMessage".equals(action)) {
            EventService.getInstance().callEvent(getContext(),
                "ww", "unReadMessage", params,
                new IEventCallback() {
                @Override
                public void callSuccess(EventResult result) {
                    // The event's data map is passed through unchanged as the success payload.
                    JSAPIUtil.callbackSucess(callback, result.getDataMap());
                }

                @Override
                public void callFailed(EventResult result) {
                    JSAPIUtil.callbackfail(callback, null);
                }
            });
        } else if ("sendMessage".equals(action)) {
            EventService.getInstance().callEvent(getContext(),
                "ww", "sendMessage", params,
                new IEventCallback() {
                @Override
                public void callSuccess(EventResult result) {
                    JSAPIUtil.callbackSucess(callback, null);
                }

                @Override
                public void callFailed(EventResult result) {
                    JSAPIUtil.callbackfail(callback, null);
                }
            });
        } else if ("isLogin".equals(action)) {
            EventService.getInstance().callEvent(getContext(),
                "ww", "isLogin", params,
                new IEventCallback() {
                @Override
                public void callSuccess(EventResult result) {
                    // As with unReadMessage, the payload is whatever data map the event side
                    // filled.
                    JSAPIUtil.callbackSucess(callback, result.getDataMap());
                }

                @Override
                public void callFailed(EventResult result) {
                    JSAPIUtil.callbackfail(callback, null);
                }
            });
        } else {
            // False here tells the bridge the action was not handled, unlike the base-class
            // rejection above.
            return false;
        }
        return true;
    }

}
