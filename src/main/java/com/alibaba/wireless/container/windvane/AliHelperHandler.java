/*
 * Forwards every action the base plugin accepts to the event service under the "device" group,
 * with its params unchanged. On success it relays the event's data map to the JS callback, and on
 * failure the event's result. It returns true once the event has been dispatched; the page gets
 * its answer only through the callback.
 */
package com.alibaba.wireless.container.windvane;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil;

public class AliHelperHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(final String action, String params, final WVCallBackContext callback) {
        if (!super.execute(action, params, callback)) {
            return false;
        }
        EventService.getInstance().callEvent(getContext(),
            "device", action, params,
            new IEventCallback() {
            @Override
            public void callSuccess(EventResult result) {
                JSAPIUtil.callbackSucess(callback, result.getDataMap());
            }

            @Override
            public void callFailed(EventResult result) {
                JSAPIUtil.callbackfail(callback, result.getResult());
            }
        });
        return true;
    }

}
