/*
 * Opens the system dialer from a bridge call, using a "number" field read from JSON params. It
 * only fills in the dial pad and does not place the call, and reports success once the activity
 * has been started.
 */
package com.alibaba.wireless.plugin.bridge.weex.system;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;

public class RapCallApi extends ApiPlugin {
    @RapPluginAnno
    public void openDialing(String params, CallbackContext c) {
        // Empty params fail with RAP_INVALID_PARAM, while params that parse to null fail with
        // RAP_FAILURE.
        if (TextUtils.isEmpty(params)){
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM","",c);
            return;
        }
        JSONObject jsonObject = JSONObject.parseObject(params);
        if (jsonObject == null){
            BridgeResultUtils.sendFailResult("RAP_FAILURE","",c);
            return;
        }
        String number = jsonObject.getString("number");
        // A missing or empty number gives a null data URI, so the dialer opens blank; for example
        // "10086" becomes tel:10086.
        Uri num = TextUtils.isEmpty(number)?null:Uri.parse("tel:"+number);
        Intent it;
        it = new Intent(Intent.ACTION_DIAL, num);
        // mContext may not be an Activity, and starting an activity from another kind of context
        // requires a new task.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(it);
        BridgeResultUtils.sendSuccessResult(c);
    }
}
