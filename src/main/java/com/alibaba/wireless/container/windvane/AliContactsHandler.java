/*
 * WindVane bridge plugin that forwards the "saveOne" action and its raw params to the event
 * service under the "contact" group. It replies success with no data, or failure with the event's
 * result. It returns true for every action the base class accepts, including actions it does
 * nothing with, and those get no callback.
 */
package com.alibaba.wireless.container.windvane;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil;

public class AliContactsHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(final String action, String params, final WVCallBackContext callback) {
        // The base check runs first, and a false from it is passed on as the answer.
        if (!super.execute(action, params, callback)) {
            return false;
        }
        if ("saveOne".equals(action)) {
            EventService.getInstance().callEvent(getContext(),
                "contact", action, params,
                new IEventCallback() {
                @Override
                public void callSuccess(EventResult result) {
                    JSAPIUtil.callbackSucess(callback, null);
                }

                @Override
                public void callFailed(EventResult result) {
                    JSAPIUtil.callbackfail(callback, result.getResult());
                }
            });
        }
        return true;
    }

}
