/*
 * Builds a cache identity for an AIR page from its URL. getAirIdentity reduces the URL to a base
 * without its query. When RocServiceSettings lists that base as a simple AIR page, it returns the
 * MD5 of the base. Otherwise it hashes the base together with the sorted query parameters that
 * survive a fixed skip list and an ignore list, taken from the URL or from the AIR URL mapping
 * settings. Two URLs that differ only in skipped or ignored parameters, or in parameter order,
 * therefore get the same key.
 */
package com.alibaba.wireless.weex.bundle.air;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.weex.data.RocServiceSettings;
import com.alibaba.wireless.weex.data.preload.AirUrlMappdingSettings;
import com.alibaba.wireless.weex.data.utils.RocUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class AirHelper {
    private final static String TAG = "air_helper";

    /**
    air页面缓存key生成策略

     1、命中简单AIR规则时 , 返回 md5(url)

     2、否则收集url的参数名 , 去掉固定忽略的参数 , 以及 __ignorequery__ 中("!"分隔)
        或配置 ignorearr 中列出的参数 , 排序后
     结构体： md5(url|key:value|key2:value2|key3:value3)
     */
    public static final String getAirIdentity(String url){
        // Any exception below falls to the catch: debug builds rethrow it, and other builds fall
        // back to hashing the whole URL.
        try{
            List<String> queryItems = new ArrayList<>();

            // An empty or null URL gets a random UUID, so it never shares a key with another page.
            if (TextUtils.isEmpty(url)) {
                return UUID.randomUUID().toString();
            }

            // baseUrl serves three uses: the simple-AIR lookup, the mapping lookup, and the first
            // part of the key text.
            String baseUrl = RocUtils.removeQueryParam(url);

            //命中简单AIR
            if (RocServiceSettings.containsSimpleAir(baseUrl)) {
                Log.v(TAG , "命中简单AIR简单规则 , url : " + baseUrl);
                return MD5.getNewMD5(baseUrl.getBytes());
            }

            Uri nativeUri = Uri.parse(url);

            // getQueryParameterNames returns a set, so each name is taken once even if repeated.
            // Tracking and preload markers such as spm, scm and traceId never become part of the
            // key.
            if(nativeUri.getQueryParameterNames() != null && nativeUri.getQueryParameterNames().size() > 0){
                Set<String> keySet = nativeUri.getQueryParameterNames();
                for(String itemKey : keySet){
                    if("__ignorequery__".equals(itemKey)){
                        continue;
                    }
                    if("spm".equals(itemKey)){
                        continue;
                    }
                    if("__wxpreload__".equals(itemKey)){
                        continue;
                    }
                    if("__existtitle__".equals(itemKey)){
                        continue;
                    }
                    if("traceId".equals(itemKey)){
                        continue;
                    }
                    if("extStr".equals(itemKey)) {
                        continue;
                    }
                    if("scm".equals(itemKey)) {
                        continue;
                    }
                    if("__track_scene".equals(itemKey)){
                        continue;
                    }
                    if("sceneId".equals(itemKey)){
                        continue;
                    }
                    queryItems.add(itemKey);
                }
            }

            List<String> ignoreArr = new ArrayList<>();
            // __ignorequery__ holds names separated by "!", so "a!b" adds a and b. String.split
            // drops trailing empty pieces.
            String ignoreArrStr = nativeUri.getQueryParameter("__ignorequery__");
            if(!TextUtils.isEmpty(ignoreArrStr)){
                if(ignoreArrStr.contains("!")){
                    String[] temp  =  ignoreArrStr.split("!");
                    if(temp != null && temp.length > 0){
                        for(int i = 0 ; i < temp.length ; i ++){
                            ignoreArr.add(temp[i]);
                        }
                    }
                } else {
                    ignoreArr.add(ignoreArrStr);
                }
            }

            // The mapping's ignorearr applies only when the URL supplied no ignore names, so a
            // list in the URL overrides the configured one.
            if(ignoreArr.size() == 0){
                AirUrlMappdingSettings airMapping = RocServiceSettings.getAirurlmapping().get(baseUrl);
                if(airMapping != null && airMapping.ignorearr != null && airMapping.ignorearr.length > 0){
                    for(String temp : airMapping.ignorearr){
                        ignoreArr.add(temp);
                    }
                }
            }

            List<String> hitKeys = new ArrayList<>();
            if (ignoreArr.size() > 0) {
                for (String hitKey : queryItems) {
                    if (ignoreArr.contains(hitKey)) {
                        continue;
                    }
                    hitKeys.add(hitKey);
                }
            } else {
                hitKeys.addAll(queryItems);
            }

            // Sorting makes the key independent of the order of parameters in the URL.
            Collections.sort(hitKeys);

            // Example: base B with query b=2&a=1&spm=x and no ignore list gives the text
            // "B|a:1|b:2|" before hashing.
            StringBuffer buffer = new StringBuffer();
            buffer.append(baseUrl);
            buffer.append("|");

            for (String hitKey : hitKeys) {
                buffer.append(hitKey);
                buffer.append(":");
                // getQueryParameter returns the first value of a repeated name, and a null value
                // is written as the text "null".
                String qp = nativeUri.getQueryParameter(hitKey);
                buffer.append(qp + "");
                buffer.append("|");
            }

            String cacheKey = buffer.toString();

            if (Global.isDebug()){
                Log.d(TAG , "url : " + url);
                Log.d(TAG , "cachekey : "+ cacheKey);
            }

            return MD5.getNewMD5(cacheKey.getBytes());
        }catch (Exception e){
            if(Global.isDebug()){
                throw e;
            }
            return MD5.getNewMD5(url.getBytes());
        }
    }
}
