/*
 * Bridge calls for transient UI feedback, a toast and a loading indicator, all drawn through the
 * page context's UI setter. toast parses its JSON itself and answers the callback. The loading
 * calls hand their input to the setter and leave the callback to it.
 */
package com.alibaba.wireless.plugin.bridge.weex.nav;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.container.adapter.IRapUISetter;

public class RapUIApi extends ApiPlugin {

    @RapPluginAnno
    public void toast(String param, CallbackContext callback) {
        // Success requires parsed JSON, a setter, and a true return from the setter's toast. Any
        // other case, such as a null param or a missing setter, ends in RAP_FAILURE. A missing
        // duration reaches the setter as 0.
        BridgeResult result = new BridgeResult();
        IRapUISetter uiSetter = mPageContext.getRapUISetter();

        JSONObject jo = JSON.parseObject(param);
        if(jo != null) {
            String text = jo.getString("text");
            int duration = jo.getIntValue("duration");
            if(uiSetter != null && uiSetter.toast(text, duration, callback)) {
                callback.success(result);
                return;
            }
        }

        result.setErrorCode("RAP_FAILURE");
        callback.fail(result);
    }

    @RapPluginAnno
    public void showLoading(String param, CallbackContext callback) {
        IRapUISetter uiSetter = mPageContext.getRapUISetter();
        if(uiSetter != null) {
            // The raw param is passed through unparsed. Without a setter, nothing is shown and the
            // callback is not invoked here.
            uiSetter.showLoading(param, callback);
        }
    }

    @RapPluginAnno
    public void hideLoading(String param, CallbackContext callback) {
        IRapUISetter uiSetter = mPageContext.getRapUISetter();
        if(uiSetter != null) {
            uiSetter.dismissLoading(callback);
        }
    }

}
