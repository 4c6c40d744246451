/*
 * Converts token-keyed credential maps to and from JSON with fastjson, and writes and reads single
 * string values through the dynamic data store component of SecurityGuardManager for the running
 * application. The JSON helpers and the store helpers do not call each other. Neither store method
 * throws on a missing manager or component; each quietly does nothing or returns its default.
 */
package com.alibaba.wireless.plugin.bridge.netchannel.secret;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

import java.util.HashMap;
import java.util.Map;

public class TokenStorage {

    /** The stored credentials by token, as Sd objects; none stored gives an empty map. */
    public static Map<String, Sd> json2Map(String json) {
        Map<String, Sd> map = JSON.parseObject(json, new TypeReference<Map<String, Sd>>() {});
        // A null parse result is replaced, so callers get a map they can add to instead of null.
        return map == null ? new HashMap<String, Sd>() : map;
    }
    /**
     * Takes a raw Map, so any map, including one returned by json2Map, is serialized with fastjson
     * defaults.
     */
    public static String Map2Json(Map map) {
        return JSON.toJSONString(map);
    }

    /**
     * 安全存储
     * 存储系统分配的信息
     */
    public static void securityStorageData(String key, String value) {
        // A null or empty key or value stores nothing and tells the caller nothing.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(AppUtil.getApplication());
        if(null != securityGuardManager){
            IDynamicDataStoreComponent dynamicDataStoreComponent = securityGuardManager.getDynamicDataStoreComp();
            if(null != dynamicDataStoreComponent){
                // The store's return code only decides whether the console line prints; it is not
                // passed back, so the caller cannot tell whether the write happened.
                int retCode = dynamicDataStoreComponent.putString(key, value);
                if( retCode != 0){
                    System.out.println("success!");
                }
            }
        }
    }

    /**
     * 取出数据
     */
    public static String securityGetData(String key) {
        // Starts as the empty string, so an empty key or a missing manager or component returns ""
        // rather than null.
        String secretString = "";
        if (TextUtils.isEmpty(key)) {
            return secretString;
        }
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(AppUtil.getApplication());
        if(null != securityGuardManager){
            IDynamicDataStoreComponent dynamicDataStoreComponent = securityGuardManager.getDynamicDataStoreComp();
            if(null != dynamicDataStoreComponent){
                // The store's answer replaces the default; the null check below shows it can be
                // null, and that null is returned as is.
                secretString = dynamicDataStoreComponent.getString(key);
                if(null != secretString) {
                    System.out.println("success!");
                }
            }
        }
        return secretString;
    }
}
