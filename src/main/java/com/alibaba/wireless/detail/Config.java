/*
 * Reads feature switches from a remote configuration object fetched by group and key through
 * SpacexServiceSupport. The object is cast to a fastjson JSONObject, and every check falls back to
 * false when it is missing or malformed.
 */
package com.alibaba.wireless.detail;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class Config {

    /**
     * Returns the "make" flag. A missing entry gives false, and so does a null config, whose
     * NullPointerException is caught.
     */
    public static boolean isMakeNeedUCNet(){
        try {
            return getODConfigJson().getBooleanValue("make");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static JSONObject getODConfigJson() {
        Object object = SpacexServiceSupport.instance().getData(
                "com.alibaba.wireless.quality", "od_config");
        // The cast throws ClassCastException if the stored data is not a JSONObject, so callers
        // wrap this call in try/catch.
        return (JSONObject) object;
    }

    /**
     * 判断是否显示3D模型
     */
    public static boolean canShow3DModel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            int threshold = getODConfigJson().getIntValue("mem3Dthreshold");
            // Only the sign of the configured number is checked. A value of 0, a missing key or a
            // null config all hide the model, even on a device that is not low on memory.
            if (!memoryInfo.lowMemory && threshold > 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

}
