/*
 * Reports tracking events under the fixed page name Page_Mira through the UT adapter held by the
 * TMiraAdapter singleton. Each method builds a fresh string map and skips tracking when no adapter
 * is set; the context-aware ones add the broadcaster account id and live room id from MiraContext
 * when present. trackForPerformance adds device hardware fields and then goes through track4Click,
 * so the adapter check happens there.
 */
package com.taobao.mira.core.utils;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.alibaba.fastjson.JSONObject;
import com.taobao.mira.core.adapter.TMiraAdapter;
import com.taobao.mira.core.context.MiraContext;

import java.util.HashMap;
import java.util.Map;

public class TrackUtils {

    public static final String PAGE_NAME = "Page_Mira";
    private static final String ACCOUNT_ID = "accountId";
    private static final String FEED_ID = "feedId";
    private static final String TYPE = "type";
    private static final String TIMESTAMP = "timestamp";

    /**
     * Context ids are put first and args after, so an args entry named accountId or feedId
     * overrides the context value.
     */
    public static void track4Click(String actionOnButton,Map<String,String> args,MiraContext context){
        if(null == TMiraAdapter.getInstance().getUTAdapter()){
            return;
        }
        Map<String,String> map = new HashMap<>();
        if(context != null && context.getBroadCasterInfo() != null){
            map.put(ACCOUNT_ID, context.getBroadCasterInfo().accountId);
        }
        if(context != null && context.getLiveRoomInfo() != null){
            map.put(FEED_ID, context.getLiveRoomInfo().liveId);
        }
        if(null != args) {
            // The caller's map is copied, never changed, since all entries go into the new map.
            map.putAll(args);
        }
        TMiraAdapter.getInstance().getUTAdapter().track4Click(PAGE_NAME,actionOnButton,map);
    }

    /**
     * 算法端监控数据
     * @param algoId
     * @param timestamp
     */
    public static void algorithmMonitor(String algoId,String timestamp,MiraContext context,Map<String,String> args){

        if(null == TMiraAdapter.getInstance().getUTAdapter()){
            return;
        }
        Map<String,String> map = new HashMap<>();
        // type and timestamp are put first, so args may override them as well as the context ids.
        map.put(TYPE, algoId);
        map.put(TIMESTAMP,timestamp);
        if(context != null && context.getBroadCasterInfo() != null){
            map.put(ACCOUNT_ID, context.getBroadCasterInfo().accountId);
        }
        if(context != null && context.getLiveRoomInfo() != null){
            map.put(FEED_ID, context.getLiveRoomInfo().liveId);
        }
        if(null != args) {
            map.putAll(args);
        }
        TMiraAdapter.getInstance().getUTAdapter().track4Click(PAGE_NAME, "algorithmMonitor", map);
        // Logs the final map as JSON after tracking, so the log shows exactly what was sent.
        MiraLog.logd("ItemRecognizerForNative","TrackUtils.algorithmMonitor type--"+algoId+" args--"+JSONObject.toJSONString(map));
    }

    /**
     * 监控端监控数据
     * @param map
     */
    public static void allMonitor(Map map){
        if(null != TMiraAdapter.getInstance().getUTAdapter()){
            // The map is passed as given, without the context ids or a copy.
            TMiraAdapter.getInstance().getUTAdapter().track4Click(PAGE_NAME,"allMonitor",map);
        }
    }

    public static void trackForPerformance(String actionOnButton,Map<String,String> args,MiraContext context){

        Map<String,String> map = new HashMap<>();
        if(args != null) {
            map.putAll(args);
        }
        try {
            // cpuCores and deviceLevel are put after args, so they override same-named args; if
            // the deviceLevel query throws, cpuCores may already be in the map.
            map.put("cpuCores", AliHAHardware.getInstance().getCpuInfo().cpuCoreNum + "");
            map.put("deviceLevel", AliHAHardware.getInstance().getOutlineInfo().deviceLevel + "");
        } catch (Exception e) {

        }
        // track4Click then lays this map over the context ids and returns early when no UT adapter
        // is set.
        track4Click(actionOnButton, map, context);
    }
}
