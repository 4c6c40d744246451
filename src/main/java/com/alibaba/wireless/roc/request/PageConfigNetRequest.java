/*
 * Overrides the network layer's cache key so that page config and component data requests get keys
 * built from their own fields, including user id and app version. getCacheKey checks the wrapped
 * request type and asks the matching helper for a key. It falls back to the superclass key when
 * the helper returns empty or null, or when the request is of any other type.
 */
package com.alibaba.wireless.roc.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.mtop.ComponentDataRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigRequest;
import com.alibaba.wireless.util.security.MD5;

public class PageConfigNetRequest extends NetRequest {

    /**
     * Page config requests for this position get no custom key, so they use the default key.
     */
    private static String HOME_POSITION = "2016home";

    public PageConfigNetRequest(Object realApiRequest, Class<?> responseClazz) {
        super(realApiRequest, responseClazz);
    }

    @Override
    public String getCacheKey(String url) {

        // 页面配置和组件数据请求的缓存key要区分 appVersion和userId
        if(this.requestDO != null && this.requestDO instanceof PageConfigRequest) {
            String pageConfigCacheKey = getPageConfigCacheKey((PageConfigRequest) this.requestDO);
            if (TextUtils.isEmpty(pageConfigCacheKey)) {
                return super.getCacheKey(url);
            } else {
                return pageConfigCacheKey;
            }
        }else if(this.requestDO != null && this.requestDO instanceof ComponentDataRequest){

            String componentCacheKey = getComponentCacheKey((ComponentDataRequest) this.requestDO);
            if (TextUtils.isEmpty(componentCacheKey)) {
                return super.getCacheKey(url);
            } else {
                return componentCacheKey;
            }
        }

        return super.getCacheKey(url);
    }

    /**
     * A key is made only when componentParams is a JSON array with exactly one entry carrying
     * componentId. For example, componentId "c1" gives "c1_" followed by the MD5 of the API name,
     * version, gray flag, user id and app version concatenated. Any parse failure or other shape
     * returns null.
     */
    public String getComponentCacheKey(ComponentDataRequest componentDataRequest){

        try {
            String API_NAME = componentDataRequest.API_NAME;
            String VERSION = componentDataRequest.VERSION;
            // The gray flag is turned into text before being concatenated into the hashed string.
            String isGray = componentDataRequest.isGray + "";

            JSONObject paramObj = null;
            if(!TextUtils.isEmpty(componentDataRequest.param)){
                paramObj = JSONObject.parseObject(componentDataRequest.param);
            }

            String userId = "";
            String appVersion = "";
            if(paramObj != null){
                userId = paramObj.getString("userId");
                appVersion = paramObj.getString("appVersion");
            }

            JSONArray jsonArray = JSON.parseArray(componentDataRequest.componentParams);
            if (jsonArray.size() == 1){
                JSONObject componentParamsObj = jsonArray.getJSONObject(0);
                if(componentParamsObj.containsKey("componentId")){
                    String componentParams = API_NAME + VERSION + isGray + userId + appVersion;
                    String componentId = componentParamsObj.getString("componentId");
                    String newCacheKey = MD5.getNewMD5(componentParams.getBytes());
                    String componentCacheKey = componentId + "_" + newCacheKey;
                    return componentCacheKey;
                }
            }
        }catch (Throwable e){

        }

        return null;
    }

    /**
     * Returns empty, meaning the default key is used, for a null request, the home position, or a
     * param that has neither pageId nor positionId.
     */
    public String getPageConfigCacheKey(PageConfigRequest pageConfigRequest){

        if(pageConfigRequest == null){
            return "";
        }

        String pos = pageConfigRequest.getPos();
        if(HOME_POSITION.equals(pos)){
            return "";
        }

        JSONObject paramObj = null;
        String API_NAME = pageConfigRequest.getAPI_NAME();
        String VERSION = pageConfigRequest.getVERSION();
        String version = pageConfigRequest.getVersion();
        String param = pageConfigRequest.getParam();

        if(!TextUtils.isEmpty(param)){
            paramObj = JSONObject.parseObject(param);
        }

        String pageId = "";
        String position = "";
        String userId = "";
        String appVersion = "";
        String __rocSceneType__ = "";
        if(paramObj != null){
            pageId = paramObj.getString("pageId");
            position = paramObj.getString("positionId");
            userId = paramObj.getString("userId");
            appVersion = paramObj.getString("appVersion");
            __rocSceneType__ = paramObj.getString("__rocSceneType__");
        }

        if (TextUtils.isEmpty(pageId) && TextUtils.isEmpty(position)){
            return "";
        }

        // Fields are joined with | in a fixed order, so the same fields always hash to the same
        // key; a field missing from the JSON is appended as "null".
        StringBuilder sb = new StringBuilder();
        sb.append(API_NAME).append("|");
        sb.append(VERSION).append("|");
        sb.append(version).append("|");
        sb.append(pageId).append("|");
        sb.append(position).append("|");
        sb.append(__rocSceneType__).append("|");
        sb.append(userId).append("|");
        sb.append(appVersion).append("|");

        String newCacheKey = MD5.getMD5(sb.toString().getBytes());
        return newCacheKey;
    }
}
