/*
 * Decides whether a network request belongs to the category market page and, if so, claims it by
 * returning this plugin's name, usually after asking the request to fall back to cache when the
 * network fails. interceptMtop looks only at the first parameter and at the type of its request
 * object. intercept never intercepts anything, and requests that match nothing get null.
 */
package com.alibaba.wireless.model.impl.category;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.component.list.PureComponentDataRequest;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolMtopRequest;
import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.PageConfigNetRequest;
import com.alibaba.wireless.roc.request.mtop.ComponentDataRequest;

public class CategoryPlugin extends DefPlugin {
    public static final String NAME = "homepage_category";

    public CategoryPlugin(PluginContext context) {
        super(context);
    }

    @Override
    public boolean intercept(String name, Object... params) {
        return false;
    }

    /**
     * Checks three request shapes in turn, and the first type that matches decides the result. A
     * layout-protocol request matches by scene name or by URL path. A page-config request matches
     * when its component-data param has that URL path. Any pure component-data request matches.
     */
    public String interceptMtop(Object... params) {
        if (params != null && params.length > 0) {
            if (params[0] instanceof NetRequest) {
                NetRequest request = (NetRequest) params[0];
                if (request.getRequestDO() != null && request.getRequestDO() instanceof LayoutProtocolMtopRequest) {
                    LayoutProtocolMtopRequest requestDO = (LayoutProtocolMtopRequest) request.getRequestDO();
                    // A scene-name match is claimed without turning on the cache-on-failure
                    // fallback, unlike the URL-path matches below.
                    if ("category_market_homepage".equals(requestDO.getSceneName())) {
                        return this.getName();
                    }
                    if (!TextUtils.isEmpty(requestDO.getParam())) {
                        JSONObject jsonObject = JSON.parseObject(requestDO.getParam());
                        if (jsonObject.containsKey("URL")) {
                            // Only the path is compared, so a URL whose path is
                            // /page/catmarket.html matches with any host or query string. Any
                            // other path leaves the request unclaimed, and the method returns
                            // null.
                            Uri uri = Uri.parse(jsonObject.getString("URL"));
                            String path = uri.getPath();
                            if ("/page/catmarket.html".equals(path)) {
                                request.setUseCacheAfterNetRequestFail(true);
                                return this.getName();
                            }
                        }
                    }
                } else if (request instanceof PageConfigNetRequest
                        && request.getRequestDO() != null && request.getRequestDO() instanceof ComponentDataRequest) {
                    ComponentDataRequest requestDO = (ComponentDataRequest) request.getRequestDO();
                    if (!TextUtils.isEmpty(requestDO.param)) {
                        JSONObject jsonObject = JSON.parseObject(requestDO.param);
                        if (jsonObject.containsKey("URL")) {
                            Uri uri = Uri.parse(jsonObject.getString("URL"));
                            String path = uri.getPath();
                            if ("/page/catmarket.html".equals(path)) {
                                request.setUseCacheAfterNetRequestFail(true);
                                return this.getName();
                            }
                        }
                    }
                } else if (request.getRequestDO() != null && request.getRequestDO() instanceof PureComponentDataRequest) {
                    request.setUseCacheAfterNetRequestFail(true);
                    return this.getName();
                }
            }
        }
        return null;
    }
}
