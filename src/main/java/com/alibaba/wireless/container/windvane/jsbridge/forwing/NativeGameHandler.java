/*
 * Handles a show call whose second parameter is JSON text, reading the type field from it. The
 * returned result is a new AliWvJSNativeResult with no data set.
 */
package com.alibaba.wireless.container.windvane.jsbridge.forwing;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;

/**
 * 游戏的基本定义
 */
public class NativeGameHandler implements AliWvJsInterface {
    /**
     * Key of the JSON field that selects what kind of show request this is.
     */
    private final String TYPE_FLAG = "type";

    @Override
    public AliWvJSNativeResult handler(AliWvContext context, String ... params) {
        AliWvJSNativeResult nativeResult = new AliWvJSNativeResult();
        // The base context must be an Activity, or the cast throws.
        final Activity ctx = (Activity)context.getBaseContext();
        String action = params[0]; // 方法名
        // params must hold at least two elements, or this index throws.
        String data = params[1]; // json对象
        // The action match ignores case, and a null or empty data string skips JSON parsing.
        if (action != null && action.equalsIgnoreCase("show") && !TextUtils.isEmpty(data)) {
            JSONObject rootObjet = JSONObject.parseObject(data);
            String type = rootObjet.getString(TYPE_FLAG);
            // Without a type field the result is returned at once.
            if (type == null) {
                return nativeResult;
            }
            if (type.equalsIgnoreCase("clickWealth")) {
            }
        }
        return nativeResult;
    }
}
