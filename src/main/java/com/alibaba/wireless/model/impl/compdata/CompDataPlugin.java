/*
 * Base for plugins that serve component data bundled in the app's assets when a getComponentData
 * request comes from a whitelisted page. getParams pulls a page id and a component id out of
 * either a Weex mtop request or a component-data request. interceptMtop claims the request when
 * the subclass's isWhitePage accepts the page id, and getBuildInCache uses the component id to
 * load an asset file under roc/compdata/ from the AssetsCache set up in setupBuildInCache.
 */
package com.alibaba.wireless.model.impl.compdata;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mx.cache.AssetsCache;
import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.mtop.ComponentDataRequest;
import com.alibaba.wireless.utils.ResLogger;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

/**
 * Serves built-in component data from assets for whitelisted pages.
 */
public abstract class CompDataPlugin extends DefPlugin {
    public CompDataPlugin(PluginContext context) {
        super(context);
    }

    @Override
    protected void setupBuildInCache() {
        this.mBuildInCache = new AssetsCache();
    }

    @Override
    public boolean intercept(String name, Object... params) {
        return false;
    }

    /**
     * Requires exactly one NetRequest parameter and reuses getParams, so the page id tested here
     * comes from the same parsing that getBuildInCache uses for the component id.
     */
    public String interceptMtop(Object... params) {
        if (params != null && params.length == 1 && params[0] instanceof NetRequest) {
            NetRequest request = (NetRequest) params[0];
            String pair[] = getParams(request);
            if (pair != null && pair.length > 1 && isWhitePage(pair[0])) {
                return getName();
            }
        }

        return null;
    }

    @Override
    public byte[] getBuildInCache(NetRequest request) {
        String pair[] = getParams(request);
        // An empty component id returns null without reading the assets. Otherwise component id c
        // maps to the asset path roc/compdata/c, and a missing asset also yields null.
        if (pair != null && pair.length > 1 && !TextUtils.isEmpty(pair[1])) {
            byte[] data = getBuildInCache("roc/compdata/" + pair[1]);
            if (Global.isDebug()) {
                if (data != null) {
                    // When Global.isDebug() is true, logs both ids and either the asset size in
                    // kilobytes (2048 bytes shows as 2.0 Kb) or that no built-in data exists.
                    ResLogger.d("pageId : " + pair[0] + " , compDataId : " + pair[1] + " 不存在，内置数据 : " + data.length / 1024f + " Kb");
                } else {
                    ResLogger.d("pageId : " + pair[0] + " , compDataId : " + pair[1] + " 不存在，内置数据也不存在");
                }
            }
            return data;
        }
        return null;
    }

    /**
     * Returns {pageId, componentId} only for requests whose API name is
     * mtop.ali.smartui.getComponentData, and null otherwise. Both fields start as empty strings,
     * so a Weex request with an empty componentParams array, or with neither componentParams nor
     * pageId, returns two empty strings.
     */
    private String[] getParams(NetRequest request) {
        String pair[] = new String[]{"", ""};
        if (request.getRequestDO() != null && request.getRequestDO() instanceof AliWeexMtopApi) {
            AliWeexMtopApi requestDO = (AliWeexMtopApi) request.getRequestDO();
            if ("mtop.ali.smartui.getComponentData".equals(requestDO.API_NAME)) {
                if (requestDO.containsKey("componentParams")) {
                    // componentParams may be stored as any object, so it is turned into text
                    // before being parsed as a JSON array; only the first element's pageId and
                    // componentId are read.
                    JSONArray jsonArray = JSON.parseArray("" + requestDO.get("componentParams"));
                    if (jsonArray != null && jsonArray.size() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        pair[0] = jsonObject.getString("pageId");
                        pair[1] = jsonObject.getString("componentId");
                        return pair;
                    }
                } else if (requestDO.containsKey("pageId")) {
                    // The flat form reads pageId and componentId straight from the request's own
                    // entries.
                    pair[0] = "" + requestDO.get("pageId");
                    pair[1] = "" + requestDO.get("componentId");
                }
                return pair;
            }
        } else if (request.getRequestDO() != null && request.getRequestDO() instanceof ComponentDataRequest) {
            ComponentDataRequest requestDO = (ComponentDataRequest) request.getRequestDO();
            if ("mtop.ali.smartui.getComponentData".equals(requestDO.API_NAME)) {
                if (!TextUtils.isEmpty(requestDO.componentParams)) {
                    JSONArray jsonArray = JSON.parseArray(requestDO.componentParams);
                    if (jsonArray != null && jsonArray.size() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        pair[0] = jsonObject.getString("pageId");
                        pair[1] = jsonObject.getString("componentId");
                        return pair;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Subclasses decide which page ids get built-in component data. The argument is whatever
     * getParams produced, which may be empty or null.
     */
    protected abstract boolean isWhitePage(String pageId);
}
