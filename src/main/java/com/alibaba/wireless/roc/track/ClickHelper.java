/*
 * Sends click tracking events for components. The JSON overloads parse a "trackInfo" object into
 * TrackInfoDo, taken either from the data itself or from one item of a list inside it. They then
 * pass the merged argument map and the component key to UTLog.pageButtonClickExt. p4pClick is
 * separate: it only forwards a non-empty eurl to P4PHttpUtil.connectP4PUrl.
 */
package com.alibaba.wireless.roc.track;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

/**
 * 点击统一埋点
 */
public class ClickHelper {


    /**
     * A click is logged even when data is null or has no "trackInfo", because a null TrackInfoDo
     * just yields an empty argument map in the three-argument overload.
     */
    public static void clickComponent(String componentKey, JSONObject data) {
        TrackInfoDo trackInfoDo = getTrackInfoDo(data);
        clickComponent(componentKey, trackInfoDo);
    }

    public static void clickComponent(String componentKey, TrackInfoDo trackInfoDo, HashMap<String, String> otherArgs) {
        HashMap<String, String> args = new HashMap<String, String>();
        //1、增加外部透传的内容
        if (otherArgs != null) {
            args.putAll(otherArgs);
        }
        //2、获取内部内容
        if (trackInfoDo != null) {
            // otherArgs are copied in first, so any key that getClickArgs also returns is
            // overwritten by the TrackInfoDo value.
            args.putAll(trackInfoDo.getClickArgs(componentKey));
        }
        //3、打点
        UTLog.pageButtonClickExt(componentKey, args);
    }

    public static void clickComponent(String componentKey, TrackInfoDo trackInfoDo) {
        clickComponent(componentKey, trackInfoDo, null);
    }

    /**
     * Unlike the other overloads, this one logs nothing when no TrackInfoDo is found for the list
     * item.
     */
    public static void clickComponent(String componentKey, JSONObject trackData, int index, String listKey) {
        TrackInfoDo infoDo = getTrackInfoDo(trackData, index, listKey);
        if (infoDo != null) {
            UTLog.pageButtonClickExt(componentKey, infoDo.getClickArgs(componentKey));
        }
    }
    private static TrackInfoDo getTrackInfoDo(JSONObject trackData){
        if(trackData == null || !trackData.containsKey("trackInfo")){
            return null;
        }
        return trackData.getObject("trackInfo", TrackInfoDo.class);
    }
    private static TrackInfoDo getTrackInfoDo(JSONObject trackData, int index, String listKey){
        if(trackData == null){
            return null;
        }

        String realListKey = listKey;
        // With no listKey, the first of "list", "data" and "result" present is used; e.g. data
        // holding both "data" and "result" reads "data". An explicit listKey is used even if it is
        // absent from trackData.
        if(TextUtils.isEmpty(realListKey)){
            if(trackData.containsKey("list")){
                realListKey = "list";
            }else if(trackData.containsKey("data")){
                realListKey = "data";
            }else if(trackData.containsKey("result")){
                realListKey = "result";
            }
        }

        if(TextUtils.isEmpty(realListKey)){
            return null;
        }else{
            int realIndex = index;
            JSONArray list = trackData.getJSONArray(realListKey);
            // An index past the end or a null element gives null instead of throwing.
            if(list == null || list.size() <= realIndex || list.get(realIndex) == null){
                return null;
            }

            return list.getJSONObject(realIndex).getObject("trackInfo", TrackInfoDo.class);
        }
    }

    public static void p4pClick(JSONObject subData) {
        if (subData != null) {
            if (subData.containsKey("trackInfo")) {
                TrackInfoDo trackInfoDo = subData.getObject("trackInfo", TrackInfoDo.class);
                if (trackInfoDo != null && !TextUtils.isEmpty(trackInfoDo.eurl)) {
                    P4PHttpUtil.connectP4PUrl(trackInfoDo.eurl);
                }
            }
        }
    }
}
