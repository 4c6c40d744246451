/*
 * Holds the tracking fields for one item and turns its click-tracking JSON into a flat string map:
 * getClickArgs looks up the entry keyed by the given spmc inside uiTrackInfo and copies the values
 * of its "args" object as strings.
 */
package com.alibaba.wireless.roc.model.datatrack;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Set;

public class TrackInfoDo {
    public String spmd;

    public String scm;

    public String eurl;

    /**
     * 曝光2.0
     */
    public String impressionEurl;

    /**
     * 曝光数据
     */
    public String expoData;

    /**
     * 点击2.0上报数据
     */
    public JSONObject uiTrackInfo;

    public HashMap<String, String> getClickArgs(String spmc) {
        HashMap<String, String> result = new HashMap<>();

        // Returns an empty map, never null, when there is no click data, no entry for spmc or no
        // args object.
        if (uiTrackInfo == null) {
            return result;
        }

        JSONObject jsonObject = uiTrackInfo.getJSONObject(spmc);
        JSONObject argObject = null;
        if (jsonObject != null) {
            argObject = jsonObject.getJSONObject("args");
        }
        if (argObject != null) {
            Set<String> keySet = argObject.keySet();
            for (String key : keySet) {
                result.put(key, argObject.get(key).toString());
            }
        }

        return result;
    }
}
