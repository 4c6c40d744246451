/*
 * Holds public static paging and tracking values that any caller can read or overwrite, and merges
 * component-level tracking arguments into page-level ones.
 */
package com.alibaba.wireless.search.dynamic.util;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.HashMap;
import java.util.Set;

public class TrackPagingUtils {
    public static JSONObject trackData;
    public static int currentPageIndex;
    public static int currentPageSize;
    public static String pageLifecycleId;
    public static int currentListSize;


    public static HashMap<String, String> mergeTrackArgs(@NonNull HashMap<String, String> pageArgs, JSONObject componentArgs) {
        if (componentArgs == null) {
            return pageArgs;
        }
        if (componentArgs.isEmpty()) {
            return pageArgs;
        }
        Set<String> keys;
        keys = componentArgs.keySet();
        if (CollectionUtil.isEmpty(keys)) {
            return pageArgs;
        }
        // Writes into pageArgs itself and returns it. Component values override page values and
        // are stored as strings, e.g. {a:"1"} merged with {a:2,b:true} gives {a:"2",b:"true"}.
        for (String key : keys) {
            pageArgs.put(key, componentArgs.getString(key));
        }
        return pageArgs;
    }
}
