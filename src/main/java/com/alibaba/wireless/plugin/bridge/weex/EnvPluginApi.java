/*
 * Weex-facing plugin that answers parameter lookups from the objects cached in PageDataManager.
 * getPageParam reads one key from the object cached for the current page, while getGlobal returns
 * a whole cached object found by a cache key the caller passes in.
 */
package com.alibaba.wireless.plugin.bridge.weex;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.spacex.util.MD5Util;

public class EnvPluginApi extends ApiPlugin {
    /**
     * 获取环境参数
     */
    @RapPluginAnno(runOnUIThread = false)
    public void getPageParam(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        // params must parse to a JSON object carrying a key field.
        JSONObject jsonParams = JSONObject.parseObject(params);
        String key = jsonParams.getString("key");
        // userAgent succeeds at once with an empty result and never touches the cache.
        if ("userAgent".equals(key)) {
            callbackContext.success(result);
            return;
        }
        // page data is stored under the MD5 of the page token and value
        JSONObject data = PageDataManager.getData(MD5Util.md5(mPageContext.getToken() + mPageContext.getValue()));
        // A missing cache entry fails the call, but an entry that lacks the key still succeeds
        // with null data.
        if (data == null) {
            result.setErrorCode("RAP_FAILURE");
            result.setErrorMsg("no data in storage");
            callbackContext.fail(result);
        } else {
            result.setData(data.get(key));
            callbackContext.success(result);
        }
    }

    @RapPluginAnno(runOnUIThread = false)
    public void getGlobal(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        // params is used directly as the cache key, not parsed as JSON; a missing entry still
        // succeeds, with null data.
        result.setData(PageDataManager.getData(params));
        callbackContext.success(result);
    }
}
