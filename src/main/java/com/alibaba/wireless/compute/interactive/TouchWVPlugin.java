/*
 * JS bridge plugin that runs only when the base class accepts the call. It parses the arguments as
 * JSON, reads showUrl, wraps the hosting activity as a scene, and asks InteractiveManager to check
 * that scene.
 */
package com.alibaba.wireless.compute.interactive;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;

public class TouchWVPlugin extends BaseAliWvApiPlugin {
    @Override
    public boolean execute(String method, String args, WVCallBackContext callbackContext) {
        if (super.execute(method, args, callbackContext)) {
            JSONObject object = JSON.parseObject(args);
            String showUrl = object.getString("showUrl");
            // The plugin's context must be an Activity for this cast to succeed.
            Activity activity = (Activity) getContext();
            InteractiveScene scene = new InteractiveActivityScene(activity);
            InteractiveManager.getInstance().checkShowUI(scene, showUrl);
            return true;
        }
        return false;
    }
}
