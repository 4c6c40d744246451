package com.alibaba.wireless.container.windvane.preload;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class CommonDataPrefetchHelper {
    private static final String TAG = "CommonDataPrefetch";
    private static CommonDataPrefetchHelper instance = new CommonDataPrefetchHelper();
    private JSONObject originProtocol = new JSONObject();
    /**
     * Pending prefetches by URL key; a later startPrefetch for the same key replaces the earlier
     * one.
     */
    private ConcurrentHashMap<String, CommonDataPrefetch> resMap = new ConcurrentHashMap<>();
    private CommonDataPrefetchHelper() {
    }
    public static CommonDataPrefetchHelper getInstance() {
        return instance;
    }

    public void init(JSONObject protocol) {
        if (protocol != null)
            originProtocol.putAll(protocol);
    }

    public void startPrefetch(Uri uri) {
        // Pages opt in with dataPrefetch=true in their query string; any other value, or no such
        // parameter, does nothing.
        boolean dataPrefetch = uri.getBooleanQueryParameter("dataPrefetch", false);
        if (!dataPrefetch) {
            return;
        }
        String key = getUrlKey(uri);
        if(originProtocol!=null && originProtocol.containsKey(key)){
            // The configuration value is parsed as a JSON array of DataPrefetches, and
            // constructing CommonDataPrefetch already sends the request.
            List<DataPrefetches> dataPrefetches = JSON.parseArray(originProtocol.getString(key), DataPrefetches.class);
            CommonDataPrefetch prefetch = new CommonDataPrefetch(uri.toString(), dataPrefetches);
            resMap.put(key,prefetch);
        }
    }


    public String getPreloadData(String url){
        String key = getUrlKey(url);
        if(TextUtils.isEmpty(key)){
            return "";
        }
        // Removing the entry makes the result one-shot, so a second call for the same key returns
        // an empty string.
        CommonDataPrefetch prefetch = resMap.remove(key);
        if(prefetch != null && prefetch.cacheData!=null ){
            if(!TextUtils.isEmpty(prefetch.cacheData.result)){
                Log.d(TAG,"get cache result success");
                return prefetch.cacheData.result;
            }
            try {
                long start = System.currentTimeMillis();
                Log.d(TAG,"wait result from mtop");
                // Waits at most two seconds; on timeout await returns false and result is still
                // null, and that null is returned as is.
                prefetch.cacheData.latch.await(2,TimeUnit.SECONDS);
                String result = prefetch.cacheData.result;
                Log.d(TAG,"get result cost time :"+(System.currentTimeMillis()-start));
                return result;
            } catch (Exception e) {
                Log.d(TAG,"request time out");
            }
        }
        return "";
    }


    public String getUrlKey(String url){
        if(TextUtils.isEmpty(url))
        {
            return "";
        }
        Uri uri = Uri.parse(url);
        return uri.getScheme()+"://"+uri.getHost()+uri.getPath();
    }

    private String getUrlKey(Uri uri){
        if(uri == null)
        {
            return "";
        }
        return uri.getScheme()+"://"+uri.getHost()+uri.getPath();
    }
}
