/*
 * Forwards the show action to the event service under the ASO group and answers the page with an
 * empty success once that event succeeds. The call is refused with false for an empty action, a
 * null callback context or any other action name.
 */
package com.alibaba.wireless.container.windvane.jsbridge.aso;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil;

/**
 * aso页面展示
 */

public class AliAsoViewTool extends BaseAliWvApiPlugin {
    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        // The callback context is checked here because the event callback below uses it to answer
        // the page.
        if (TextUtils.isEmpty(action) || wvCallBackContext == null){
            return false;
        }
        if ("show".equals(action)){
            EventService.getInstance().callEvent(getContext(), "ASO", action, params, new IEventCallback() {
                @Override
                public void callSuccess(EventResult eventResult) {
                    JSAPIUtil.callbackSucess(wvCallBackContext, null);
                }

                @Override
                public void callFailed(EventResult eventResult) {
                }
            });
            // True is returned at once; the page's callback is answered later, from callSuccess
            // only, so a failed event leaves it unanswered.
            return true;
        }
        return false;
    }
}
