/*
 * Turns a page URL into the cached page-config response that the app's network layer would hold
 * for it. It first rebuilds the page-config request from the URL's query, then asks NetService for
 * that request's cache key and reads the etag cache with it. The cached data is returned as JSON
 * and is also written to a file on a pool thread. When the URL has no query or nothing is cached,
 * an empty result comes back.
 */
package com.alibaba.wireless.roc.Inspector;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.etag.AliEtagCacheSupport;
import com.alibaba.wireless.roc.request.PageConfigFetcher;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PageConfigInspector extends AbstractInspector {
    private static String FILE_PREFIX = "pageconfig_";

    public PageConfigInspector(){}

    @Override
    public String getCacheKey(String url){
        final Uri uri = Uri.parse(url);
        String positionId = "";
        String pageId = "";
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        // With no query parameters, no request is built and no file is written.
        if(queryParameterNames == null || queryParameterNames.size() == 0){
            return "";
        }
        Map<String, String> params = new HashMap<>();
        // A match anywhere in the URL, path included, selects the home page. Then only positionId
        // is set, and every other query parameter is ignored.
        if(url.contains("2016home")){
            positionId = "2016home";
            params.put("positionId", positionId);
        }else{
            for(String key : queryParameterNames){
                // The reserved names __positionId__ and __pageId__ become the request params
                // positionId and pageId. All other keys pass through unchanged.
                if("__positionId__".equals(key)){
                    positionId = uri.getQueryParameter(key);
                    params.put("positionId", uri.getQueryParameter(key));
                }else if("__pageId__".equals(key)){
                    pageId = uri.getQueryParameter(key);
                    params.put("pageId", uri.getQueryParameter(key));
                }else{
                    params.put(key, uri.getQueryParameter(key));
                }
            }
        }

        // Inside this method the request is used only to work out its cache key.
        NetRequest netRequest = PageConfigFetcher.getPageConfig(false, positionId, pageId, params, null);
        NetService netService = ServiceManager.get(NetService.class);
        String key =  netService.getRequestCacheKey (netRequest);
        final NetResult netResult = wrapAliEtagRequest(key);

        if(netResult == null){
            return "";
        }
         final String json = JSONObject.toJSONString(netResult.getData());
        // For example, positionId 2016home with no pageId gives pageconfig_2016home.json.
        final String fileName = FILE_PREFIX + positionId + pageId + ".json";
        // The caller gets the JSON at once, without waiting for the disk write.
        AliThreadPool.runNow(new Runnable(){
           public void run(){
               writeToFile(fileName, json);
           }
        });
        return json;

    }

    /**
     * Looks up the etag-cached result for the given request cache key.
     */
    private NetResult wrapAliEtagRequest (String key){
        // An empty key skips the etag cache lookup and counts as no result.
        if(TextUtils.isEmpty(key)){
            return null;
        }
        NetResult netResult = AliEtagCacheSupport.instance().getCache(key);
        return  netResult;
    }
}
