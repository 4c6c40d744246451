/*
 * Loads page configuration either locally, from ComponentStore or a bundled assets JSON file, or
 * remotely through a PageConfigRequest sent by RocFetcher. The getPageConfig overloads fill
 * missing arguments with null and all end in the full version. That version builds the request
 * param JSON from the global params plus page id, instance id and trace parameters via
 * getPageParam, then optionally switches to a new API URL.
 */
package com.alibaba.wireless.roc.request;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.request.mtop.PageConfigRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigResponse;
import com.alibaba.wireless.roc.store.ComponentStore;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.GlobalParam;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PageConfigFetcher {

    /**
     * A page already held by ComponentStore is returned as is; otherwise the assets JSON is read
     * through RocFetcher.getJsonString and parsed into a PageConfigDO.
     */
    public static PageConfigDO getPageConfigLocal(String assetsJsonName) {
        PageConfigDO pageConfigDO = ComponentStore.instance().getPage(assetsJsonName);
        if (pageConfigDO != null) {
            return pageConfigDO;
        }

        String jsonString = RocFetcher.getJsonString(assetsJsonName);
        pageConfigDO = JSON.parseObject(jsonString, PageConfigDO.class);

        return pageConfigDO;
    }

    public static NetRequest getPageConfig(boolean useCache, String pos, NetDataListener netDataListener) {
        return getPageConfig(useCache, pos, null, netDataListener);
    }

    public static NetRequest getPageConfig(boolean useCache, String pos, String pageId, NetDataListener netDataListener) {
        return getPageConfig(useCache, pos, pageId, null, netDataListener);
    }

    public static NetRequest getPageConfig(boolean useCache, String pos, String pageId, Map<String, String> traceParam, NetDataListener netDataListener) {
        return getPageConfig(useCache, pos, pageId, null, traceParam, netDataListener);
    }

    public static NetRequest getPageConfig(boolean useCache, String pos, String pageId, Map<String, String> traceParam, String newApiUrl, NetDataListener netDataListener) {
        return getPageConfig(useCache, pos, pageId, null, traceParam, newApiUrl, netDataListener);
    }

    public static NetRequest getPageConfig(boolean useCache, String pos, String pageId, String pageInstanceId, Map<String, String> traceParam, NetDataListener netDataListener) {
        return getPageConfig(useCache, pos, pageId, pageInstanceId, traceParam, null, netDataListener);
    }

    /**
     * 请求页面配置，newApiUrl 非空时改用该地址请求
     */
    public static NetRequest getPageConfig(boolean useCache, String pos, String pageId, String pageInstanceId, Map<String, String> traceParam, String newApiUrl, NetDataListener netDataListener) {
        PageConfigRequest pageConfigRequest = new PageConfigRequest();
        // Only a non-empty page id is trimmed, so null or empty ids pass through unchanged, and
        // getPageParam then leaves pageId out.
        String tempId = !TextUtils.isEmpty(pageId) ? pageId.trim() : pageId;
        pageConfigRequest.setParam(getPageParam(tempId, pageInstanceId, traceParam));

        //默认进行URl解析，若解析失败，则默认继续采用mtop请求，若解析成功则不进行设置参数
        if(!TextUtils.isEmpty(newApiUrl)){
            try{
                Uri parse = Uri.parse(newApiUrl);

                pageConfigRequest.userNewAPI(newApiUrl, pageConfigRequest.getParam());
                pageConfigRequest.setParam(null);

            }catch (Throwable e){}
        }

        // Both the gray flag and the version string follow the SDK debug setting; for example,
        // debug on gives version "true".
        pageConfigRequest.setGray(AliSettings.TAO_SDK_DEBUG);
        pageConfigRequest.setPos(pos);
        pageConfigRequest.setVersion(Boolean.toString(AliSettings.TAO_SDK_DEBUG));

        NetRequest netRequest = RocFetcher.asyncInvokeRemote(pageConfigRequest, PageConfigResponse.class, netDataListener, useCache);

        // Cached data may be used as a fallback when the network call fails, independent of the
        // useCache choice made above.
        netRequest.setUseCacheAfterNetRequestFail(true);

        return netRequest;
    }


    /**
     * Works on a clone of the global params so the shared map is not changed; pageId and
     * pageInstanceId are added only when non-empty.
     */
    public static String getPageParam(String pageId, String pageInstanceId, Map<String, String> tracePram) {
        Map<String, Object> param = (Map<String, Object>)((HashMap<String, Object>) GlobalParam.getParams()).clone();
        if(!TextUtils.isEmpty(pageId)){
            param.put("pageId", pageId);
        }

        if(!TextUtils.isEmpty(pageInstanceId)){
            param.put("pageInstanceId", pageInstanceId);
        }

        //把外部传递进来的参数合并进去
        if(tracePram != null && tracePram.size() > 0){

            Iterator<Map.Entry<String, String>> ite = tracePram.entrySet().iterator();
            while(ite.hasNext()){
                Map.Entry<String, String> entry = ite.next();
                param.put(entry.getKey(), entry.getValue());
            }
        }

        // The trace entries are also joined as key=value pairs separated by &, with the trailing &
        // removed. For example, {a=1, b=2} gives "a=1&b=2", in the map's iteration order.
        if(tracePram != null && tracePram.size() > 0){
            StringBuilder sb = new StringBuilder();

            Iterator<Map.Entry<String, String>> ite = tracePram.entrySet().iterator();
            while(ite.hasNext()){
                Map.Entry<String, String> entry = ite.next();
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }

            sb.deleteCharAt(sb.lastIndexOf("&"));
            param.put("traceParam", sb.toString());
        }

        // The merged map is returned as a JSON string, which becomes the request param.
        return JSON.toJSONString(param);
    }
}
