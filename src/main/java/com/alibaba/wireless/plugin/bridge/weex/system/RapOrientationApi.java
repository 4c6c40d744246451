/*
 * Switches the hosting Activity between landscape and portrait on request. It fails with
 * "unsupport env" when the plugin's context is not an Activity.
 */
package com.alibaba.wireless.plugin.bridge.weex.system;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;

public class RapOrientationApi extends ApiPlugin{
    @RapPluginAnno
    public void rotate(String params, CallbackContext c) {
        if(mContext instanceof Activity) {
            // Success is sent before the params are parsed and the orientation is applied.
            c.success(new BridgeResult());
            JSONObject jsonObject = JSONObject.parseObject(params);
            // Landscape is the default when params parse to null or have no "landscape" key, so
            // only an explicit false selects portrait.
            boolean landscape = true;
            if (jsonObject != null && jsonObject.containsKey("landscape")) {
                landscape = jsonObject.getBoolean("landscape");
            }
            if(landscape) {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            BridgeResult result = new BridgeResult();
            result.setErrorCode("RAP_FAILURE");
            result.setErrorMsg("unsupport env");
            c.fail(result);
        }
    }
}
