/*
 * Static helpers that scale a nullable alpha fraction by 255 and read a JSON array string into a
 * fixed-length float array.
 */
package com.alibaba.wireless.plugin.ui.chart;

import com.alibaba.fastjson.JSONArray;

public class ChartUtils {
    public static int convertAlphaToInt(Float alpha) {
        if (alpha == null) {
            alpha = 0.33f;
        }
        // A null alpha becomes 0.33, so the result is (int)(0.33 * 255) = 84, since the cast
        // truncates 84.15.
        return (int) (alpha * 255f);
    }

    public static float[] convertFloatArrays(String jsonArrayStr, int expectLength) {
        JSONArray array = JSONArray.parseArray(jsonArrayStr);
        // An array shorter than expectLength gives null, and extra trailing elements are ignored.
        if (array != null && array.size() >= expectLength) {
            float[] result = new float[expectLength];
            for (int i = 0; i < expectLength; i++) {
                result[i] = array.getFloatValue(i);
            }
            return result;
        } else {
            return null;
        }
    }

}
