/*
 * Reads single values from an environment JSON document kept in CommonPreferences, and falls back
 * to the bundled asset read through NavTool when nothing has been saved. saveOnlineEnv stores the
 * raw JSON string, and both getters re-read and re-parse it on every call, so a save takes effect
 * at the next lookup. The class is a lazily created singleton reached through instance().
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.util.NavTool;

/**
 * 在线env配置
 */
public class AliOnLineSettings {

    private static AliOnLineSettings instance = null;
    public static String ONLINE_SETTINGS = "com.alibaba.mobile.common.configcenter.settings";
    /**
     * Preference key that holds the whole JSON string written by saveOnlineEnv.
     */
    private final String mLocalEnvKey = "WIRELESS_ONLINE_ENV_SETTINGS";



    public static AliOnLineSettings instance() {
        if (instance == null) {
            instance = new AliOnLineSettings();
        }
        return instance;
    }

    private AliOnLineSettings() {

    }

    /**
     * Stores the string as given without parsing it; if it is not valid JSON, later getters catch
     * the parse error and return null.
     */
    public void saveOnlineEnv(String onlineEnv){
        CommonPreferences preferences = CommonPreferences.getInstance(AppUtil.getApplication());
        preferences.setString(mLocalEnvKey, onlineEnv);
    }

    public Boolean getOnlineEnvBoolean(String key){
        Boolean boolValue = null;
        CommonPreferences preferences = CommonPreferences.getInstance(AppUtil.getApplication());
        String envJson = preferences.getString(mLocalEnvKey);
        // An empty saved value also triggers the asset fallback, so saving an empty string brings
        // back the bundled values.
        if(TextUtils.isEmpty(envJson)){
            envJson = NavTool.readAssets("wingwebproduct");
        }

        if(TextUtils.isEmpty(envJson)){
            return boolValue;
        }

        // Any parse or conversion failure is logged and swallowed, which leaves null; callers must
        // read null as unknown, not as false.
        try {
            JSONObject object = JSONObject.parseObject(envJson);
            if(object!=null){
                boolValue = object.getBoolean(key);
            }
        } catch (JSONException e) {
            Log.e("AliOnclineSettings","json parse error");
        }catch(Exception e){
            Log.e("AliOnclineSettings","other Exception");
        }

        return boolValue;
    }


    /**
     * Same lookup path as getOnlineEnvBoolean, but returns the value as a string, or null when no
     * JSON is found or it fails to parse.
     */
    public String getOnlineEnvStr(String key) {
        String value = null;
        CommonPreferences preferences = CommonPreferences.getInstance(AppUtil.getApplication());
        String envJson = preferences.getString(mLocalEnvKey);
        if(TextUtils.isEmpty(envJson)){
            envJson = NavTool.readAssets("wingwebproduct");
        }

        if(TextUtils.isEmpty(envJson)){
            return value;
        }

        try {
            JSONObject object = JSONObject.parseObject(envJson);
            if(object!=null){
                value = object.getString(key);
            }
        } catch (JSONException e) {
            Log.e("AliOnclineSettings","json parse error");
        }catch(Exception e){
            Log.e("AliOnclineSettings","other Exception");
        }

        return value;
    }

}
