/*
 * Joins the expoData string of each item's trackInfo object, separated by "@@"; a null array
 * yields an empty string.
 */
package com.alibaba.wireless.home.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class UTUtils {
    public static String getNavigatorExpoData(JSONArray items) {
        String expoStr = "";
        // With three or more items, only indexes 0 to 2 are read.
        if (items != null && items.size() >= 3) {
            for (int i = 0; i < 3; i++) {
                // Each element must be a JSONObject or the cast throws ClassCastException. An item
                // without trackInfo adds neither text nor separator.
                JSONObject trackInfo = ((JSONObject) items.get(i)).getJSONObject("trackInfo");
                if (trackInfo != null) {
                    expoStr += trackInfo.getString("expoData");
                    // The separator follows every index but the last, so two items with expoData
                    // "a" and "b" give "a@@b". A missing expoData appends the text "null".
                    if (i != items.size() - 1) {
                        expoStr += "@@";
                    }
                }
            }
        } else if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                JSONObject trackInfo = ((JSONObject) items.get(i)).getJSONObject("trackInfo");
                if (trackInfo != null) {
                    expoStr += trackInfo.getString("expoData");
                    if (i != items.size() - 1) {
                        expoStr += "@@";
                    }
                }
            }
        }
        return expoStr;
    }

    /**
     * Uses the same joining as the short-array branch of getNavigatorExpoData, over every item
     * with no cap.
     */
    public static String getHotWordExpoData(JSONArray items) {
        String expoStr = "";
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                JSONObject trackInfo = ((JSONObject) items.get(i)).getJSONObject("trackInfo");
                if (trackInfo != null) {
                    expoStr += trackInfo.getString("expoData");
                    if (i != items.size() - 1) {
                        expoStr += "@@";
                    }
                }
            }
        }
        return expoStr;
    }
}
