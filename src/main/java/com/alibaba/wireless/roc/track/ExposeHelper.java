/*
 * Builds exposure tracking parameters for components and either logs them at once through
 * UTLog.viewExpose or stores them as tags on the component's root view. The parameters come from
 * the component's JSON. trackInfo fields are gathered recursively from the component and its
 * nested lists, or from the entries named by __aldTrack__.__trackKeyList__. They are joined with
 * "@@", or with "." for scm, and combined with utLogMap, utCustomMap and an spm value. Collecting
 * the impression eurl type also starts P4P requests as a side effect; p4pExpose does this and
 * guards it with the component's impressionEurlExpose flag.
 */
package com.alibaba.wireless.roc.track;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.constants.TrackerConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 曝光统一埋点
 */
public class ExposeHelper {

    /**
     * Selectors passed to getAllTrackInfo and getTrackInfo to choose which TrackInfoDo field is
     * collected; the value also decides the joining separator.
     */
    private final static int TRACKINFO_EXPODATA = 0;
    private final static int TRACKINFO_SCM = 1;
    private final static int TRACKINFO_IMPRESSION_EURL = 2;
    /**
     * These keys are checked in this order for a nested item list, and only the first whose value
     * is a List is walked.
     */
    private static final String[] LIST_KEY = {"list", "data", "model", "rows", "items"};

    /**
     * Builds the map from the given TrackInfoDo alone, without reading nested lists; a null
     * TrackInfoDo still logs, with an empty map.
     */
    public static void exposeComponentImmediately(String componentKey, TrackInfoDo trackInfoDo) {
        HashMap<String, String> exposeParams = new HashMap<String, String>();
        if(trackInfoDo != null && trackInfoDo.expoData != null) {
            exposeParams.put("expo_data", trackInfoDo.expoData);
        }

        if(trackInfoDo != null && trackInfoDo.scm != null){
            exposeParams.put("scm", trackInfoDo.scm);
        }

        if(trackInfoDo != null) {
            String spm = trackInfoDo.spmd;
            if(!TextUtils.isEmpty(spm)) {
                exposeParams.put("spm-cnt", spm);
                exposeParams.put("spm-cnt-source", "roc");
            }
        }

        UTLog.viewExpose(componentKey, exposeParams);
    }

    /**
     * Expects component and its mRocComponent to be non-null; the event name is
     * componentType_componentId, the same name exposeComponent stores.
     */
    public static void exposeComponentImmediately(RocUIComponent component) {

        ComponentDO componentDO = component.mRocComponent.getComponentDO();
        String uName = componentDO.getComponentType() + "_" + componentDO.getComponentId();
        UTLog.viewExpose(uName, getExposeParams(component));
    }

    /**
     * Same as the four-argument form with isEnd set to true.
     */
    public static void exposeComponent(View rootView, RocUIComponent component, int index) {
        exposeComponent(rootView, component, index, true);
    }

    /**
     * Logs nothing itself: it stores the name, parameters and component hash on rootView as tags,
     * then runs p4pExpose. indexOfList and is_bk are put after getExposeParams, so they replace
     * any same-named keys from utCustomMap.
     */
    public static void exposeComponent(View rootView, RocUIComponent component, int index, boolean isEnd) {
        if (rootView == null) {
            return;
        }

        if (component == null) {
            return;
        }

        if (component.mRocComponent == null) {
            return;
        }

        if(isEnd){
            rootView.setTag(TrackerConstants.VIEW_TAG_UNIQUE_END, true);
        }

        ComponentDO componentDO = component.mRocComponent.getComponentDO();
        String uName = componentDO.getComponentType() + "_" + componentDO.getComponentId();
        rootView.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME, uName);
        Map<String, String> params = getExposeParams(component);
        params.put("indexOfList", "" + index);
        // is_bk is "1" when the component's isExposed flag is already set; this method does not
        // change that flag.
        if (component.isExposed) {
            params.put("is_bk", "1");
        } else {
            params.put("is_bk", "0");
        }

        rootView.setTag(TrackerConstants.VIEW_TAG_PARAM, params);
        rootView.setTag(TrackerConstants.VIEW_TAG_COMPONENT_HASHCODE, component.hashCode());

        //p4p曝光
        p4pExpose(component);
    }

    /**
     * Entries are put in the order expo_data, utLogMap, utCustomMap, scm, spm, componentExpo. A
     * utCustomMap key can therefore replace expo_data or utLogMap, but is itself replaced by scm,
     * spm-cnt, spm-cnt-source or componentExpo.
     */
    protected static HashMap<String, String> getExposeParams(RocUIComponent component) {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = getData(component);

        if (jsonObject != null) {
            // 首先去获取expo_data
            String expoData = getAllTrackInfo(jsonObject, TRACKINFO_EXPODATA);
            if (!TextUtils.isEmpty(expoData)) {
                map.put("expo_data", expoData);
            }

            if (!TextUtils.isEmpty(jsonObject.getString("utLogMap"))) {
                map.put("utLogMap", jsonObject.getString("utLogMap"));
            }

            if (jsonObject.getJSONObject("utCustomMap") != null) {
                JSONObject jo = jsonObject.getJSONObject("utCustomMap");
                for (String key : jo.keySet()) {
                    // Null values in utCustomMap are skipped.
                    Object value = jo.get(key);
                    if (value != null) {
                        map.put(key, value.toString());
                    }
                }
            }

        }

        if (jsonObject != null) {
            //获取scm
            String scm = getAllTrackInfo(jsonObject, TRACKINFO_SCM);
            if (!TextUtils.isEmpty(scm)) {
                map.put("scm", scm);
            }
        }
        // 获取spm，并标记来源为roc，用于区分是roc托管的spm还是原生UT的spm埋点
        String spm = "";
        // Precedence is __aldTrack__.__trackSpm__ when non-empty, else trackInfo.spmd, else the
        // component's getSpmc(); e.g. spmd "a" with __trackSpm__ "b" gives "b".
        if (jsonObject != null) {
            spm = getSpm(jsonObject);
            if(jsonObject.getJSONObject("__aldTrack__") != null
                    && !TextUtils.isEmpty(jsonObject.getJSONObject("__aldTrack__").getString("__trackSpm__"))){
                spm = jsonObject.getJSONObject("__aldTrack__").getString("__trackSpm__");
            }
        }
        if (TextUtils.isEmpty(spm)) {
            spm = component.mRocComponent.getSpmc();
        }
        if (!TextUtils.isEmpty(spm)) {
            map.put("spm-cnt", spm);
            map.put("spm-cnt-source", "roc");
        }

        map.put("componentExpo", "1");

        return map;
    }

    /**
     * Prefers the component's own data when it is a JSONObject and falls back to mRocComponent's
     * original data, which may itself be null.
     */
    private static JSONObject getData(RocUIComponent component) {
        JSONObject jsonObject = null;
        if (component.getData() != null && component.getData() instanceof JSONObject) {
            jsonObject = (JSONObject) component.getData();
        }

        if (jsonObject == null) {
            jsonObject = component.mRocComponent.getOriginalData();
        }

        return jsonObject;
    }

    /**
     * Returns "" rather than null when trackInfo or spmd is missing, so callers can test the
     * result with TextUtils.isEmpty.
     */
    private static String getSpm(JSONObject jsonObject) {

        //获取trackInfo中的spmd
        if (jsonObject.containsKey("trackInfo")) {
            TrackInfoDo trackInfoDo = jsonObject.getObject("trackInfo", TrackInfoDo.class);
            if (trackInfoDo != null && trackInfoDo.spmd != null) {
                return trackInfoDo.spmd;
            }
        }

        return "";
    }

    /**
     * Uses the same lookup pattern as getSpm, for expoData; each of these getters parses trackInfo
     * into a new TrackInfoDo.
     */
    private static String getExpoDataFromJSON(JSONObject jsonObject) {

        if (jsonObject.containsKey("trackInfo")) {
            TrackInfoDo trackInfoDo = jsonObject.getObject("trackInfo", TrackInfoDo.class);
            if (trackInfoDo != null && trackInfoDo.expoData != null) {
                return trackInfoDo.expoData;
            }
        }

        return "";
    }


    private static String getScmFromJSON(JSONObject jsonObject) {

        if (jsonObject.containsKey("trackInfo")) {
            TrackInfoDo trackInfoDo = jsonObject.getObject("trackInfo", TrackInfoDo.class);
            if (trackInfoDo != null && trackInfoDo.scm != null) {
                return trackInfoDo.scm;
            }
        }
        return "";
    }

    /**
     * 获取p4p impressionEurl
     */
    private static String getImpressionEurlFromJSON(JSONObject jsonObject) {

        if (jsonObject.containsKey("trackInfo")) {
            TrackInfoDo trackInfoDo = jsonObject.getObject("trackInfo", TrackInfoDo.class);
            if (trackInfoDo != null && trackInfoDo.impressionEurl != null) {
                return trackInfoDo.impressionEurl;
            }
        }
        return "";
    }

    private static String getTrackInfo(JSONObject jsonObject, int trackinfoType) {

        if (jsonObject == null) {
            return "";
        }
        StringBuilder trackInfos = new StringBuilder();

        if (trackinfoType == TRACKINFO_EXPODATA) {
            trackInfos.append(getExpoDataFromJSON(jsonObject));
        } else if (trackinfoType == TRACKINFO_SCM) {
            trackInfos.append(getScmFromJSON(jsonObject));
        } else if (trackinfoType == TRACKINFO_IMPRESSION_EURL) {
            // For the impression eurl type this also fires a P4P request for each non-empty eurl
            // found, at every level of the recursion.
            String impressionEurl = getImpressionEurlFromJSON(jsonObject);
            if (!TextUtils.isEmpty(impressionEurl)) {
                //p4p曝光
                P4PHttpUtil.connectP4PUrl(impressionEurl);
                trackInfos.append(impressionEurl);
            }
        }


        List<Object> jsonArray = null;
        for (int i = 0; i < LIST_KEY.length; i++) {
            // An exception while reading a key is swallowed and the next key is tried.
            try {
                if (jsonObject.get(LIST_KEY[i]) instanceof List) {
                    jsonArray = (List<Object>) jsonObject.get(LIST_KEY[i]);
                    break;
                }
            } catch (Exception e) {
            }
        }

        if (jsonArray != null) {
            // 循环遍历
            for (int i = 0; i < jsonArray.size(); i++) {
                Object itemObject = jsonArray.get(i);
                // A non-JSONObject list item is treated as null and contributes nothing.
                JSONObject object = itemObject instanceof JSONObject ? (JSONObject) itemObject : null;
                String trackInfo = getTrackInfo(object, trackinfoType);
                if (!TextUtils.isEmpty(trackInfo)) {
                    // A separator is added only once something has been appended, so an empty own
                    // value leaves no leading separator.
                    if (trackInfos.length() > 0) {
                        //根据类型选择分隔符
                        if (trackinfoType == TRACKINFO_SCM) {
                            //scm类型
                            trackInfos.append(".");
                        } else {
                            //普通类型
                            trackInfos.append("@@");
                        }
                    }
                    trackInfos.append(trackInfo);
                }
            }
        }

        return trackInfos.toString();

    }

    /**
     * When __aldTrack__ holds __trackKeyList__, only the listed entries are read. An object entry
     * is used directly if it has trackInfo, otherwise its "data" object if that is one. An array
     * entry contributes each of its elements. If this yields an empty string, or there is no key
     * list, getTrackInfo walks the whole componentJson instead.
     */
    private static String getAllTrackInfo(JSONObject componentJson, int trackinfoType) {
        String trackinfoStr = "";
        if (componentJson == null) {
            return "";
        }
        if (componentJson.getJSONObject("__aldTrack__") != null) {
            JSONArray keyList = componentJson.getJSONObject("__aldTrack__").getJSONArray("__trackKeyList__");
            if (keyList != null) {

                StringBuilder trackinfoSB = new StringBuilder();
                for (int i = 0; i < keyList.size(); i++) {
                    String key = keyList.getString(i);
                    if (componentJson.get(key) instanceof JSONObject) {
                        JSONObject obj = componentJson.getJSONObject(key);
                        if (obj != null) {
                            if (obj.containsKey("trackInfo")) {
                            } else {
                                if (obj.get("data") instanceof JSONObject) {
                                    obj = obj.getJSONObject("data");
                                }
                            }

                            appandExposeInfo(trackinfoSB, obj, trackinfoType);
                        }
                    } else if (componentJson.get(key) instanceof JSONArray) {
                        JSONArray objs = componentJson.getJSONArray(key);
                        if (objs != null) {
                            for (int j = 0; j < objs.size(); j++) {
                                // A null element reaches getTrackInfo, which returns "" for it, so
                                // nothing is appended.
                                JSONObject obj = objs.getJSONObject(j);
                                appandExposeInfo(trackinfoSB, obj, trackinfoType);
                            }
                        }
                    }
                }
                trackinfoStr = trackinfoSB.toString();
            }
        }
        if (TextUtils.isEmpty(trackinfoStr)) {
            trackinfoStr = getTrackInfo(componentJson, trackinfoType);
        }

        return trackinfoStr;
    }

    /**
     * Appends one result using the same separator rule as getTrackInfo.
     */
    private static void appandExposeInfo(StringBuilder trackinfo, JSONObject json, int type) {
        String result = getTrackInfo(json, type);
        if (!TextUtils.isEmpty(result)) {
            if (trackinfo.length() > 0) {
                if (type == TRACKINFO_SCM) {
                    //scm类型
                    trackinfo.append(".");
                } else {
                    //普通类型
                    trackinfo.append("@@");
                }
            }
            trackinfo.append(result);
        }
    }


    /**
     * The flag is set only after a non-empty eurl string has been collected. A component without
     * one is scanned again on each call. Once the flag is set, later calls return early and the
     * requests are not repeated through this method.
     */
    public static void p4pExpose(RocUIComponent component){
        //p4p曝光
        if(component == null
                || component.impressionEurlExpose){
            return;
        }

        JSONObject object = getData(component);
        // Despite its name, this variable holds the joined impression eurls.
        String scm = getAllTrackInfo(object, TRACKINFO_IMPRESSION_EURL);
        if (!TextUtils.isEmpty(scm)) {
            component.impressionEurlExpose = true;
        }

    }
}
