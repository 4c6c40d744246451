/*
 * Reads switches from the SpaceX config service by namespace and the key "base". getString returns
 * the default when the block or key is missing, and isPowerMsgOpen defaults to true.
 */
package com.alibaba.wireless.livecore.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class StyleDataSpaceXUtil {


    public static String getString(String key, String defaultValue) {
        JSONObject object = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.android.livedynamic", "base");
        if (object != null) {
            // A key that is present with a null value returns null, not defaultValue.
            if (!object.containsKey(key)) {
                return defaultValue;
            }
            String str = object.getString(key);
            return str;
        }
        return defaultValue;
    }

    /**
     * push总开关
     */
    public static boolean isPowerMsgOpen() {
        JSONObject object = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.androidlive", "base");
        if (object != null) {
            // A missing block or missing key both count as enabled.
            if (!object.containsKey("isPowerMsgOpen")) {
                return true;
            }
            return object.getBoolean("isPowerMsgOpen");
        }
        return true;
    }


}
