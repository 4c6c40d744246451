/*
 * Answers the "baseInfo" bridge action by forwarding it through the event service to the "app"
 * handler and passing the outcome back to the page. Any other action that passes the base check is
 * accepted and gets no callback.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.service.EventService;

public class AliAppHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext wvCallBackContext) {

        if (!super.execute(action, params, wvCallBackContext)) {
            return false;
        }
        //返回一大堆参数
        if ("baseInfo".equals(action)) {

            // The reply is asynchronous. On success the page gets the event result's data map; on
            // failure it gets the result's result value. Both go to the same bridge callback.
            EventService.getInstance().callEvent(getContext(), "app", action, params, new IEventCallback() {
                @Override
                public void callSuccess(EventResult result) {

                    JSAPIUtil.callbackSucess(wvCallBackContext, result.getDataMap());
                }

                @Override
                public void callFailed(EventResult result) {

                    JSAPIUtil.callbackfail(wvCallBackContext, result.getResult());

                }
            });

        }
        return true;
    }
}
