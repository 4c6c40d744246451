/*
 * Workbench variant of CompDataPlugin that serves bundled asset copies of page configs and claims
 * page-config requests of one scene type. setupBuildInCache installs an AssetsCache as the
 * built-in cache. getBuildInCache picks the buyer or seller asset based on the identity field of
 * the request param, and isWhitePage admits two page ids. interceptMtop returns NAME for a
 * PageConfigRequest whose param carries the matching __rocSceneType__, and defers to the parent
 * for other requests.
 */
package com.alibaba.wireless.model.impl.workbench;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.model.impl.compdata.CompDataPlugin;
import com.alibaba.wireless.mx.cache.AssetsCache;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigRequest;

public class WorkbenchPlugin extends CompDataPlugin {

    public static final String NAME = "roc_workbench";

    public WorkbenchPlugin(PluginContext pluginCtx) {
        super(pluginCtx);
    }

    @Override
    protected boolean isWhitePage(String pageId) {
        // Only these two page ids are reported as white-listed.
        return "5176".equals(pageId) || "2616".equals(pageId);
    }

    @Override
    protected void setupBuildInCache() {
        mBuildInCache = new AssetsCache();
    }


    @Override
    public byte[] getBuildInCache(NetRequest netRequest) {
        if (netRequest.getRequestDO() != null && netRequest.getRequestDO() instanceof PageConfigRequest) {
            PageConfigRequest request = (PageConfigRequest) netRequest.getRequestDO();
            if (!TextUtils.isEmpty(request.getParam())) {
                JSONObject paramObj = JSON.parseObject(request.getParam());
                String identity = paramObj.getString("identity");
                // A missing identity defaults to buyer, so a param of {} loads the buyer asset;
                // any identity other than buyer or seller, or an empty param, falls through to the
                // parent's lookup.
                if (TextUtils.isEmpty(identity)) {
                    identity = "buyer";
                }
                if ("buyer".equals(identity)) {
                    return getBuildInCache("roc/workbench/my1688_buyer");
                } else if ("seller".equals(identity)) {
                    return getBuildInCache("roc/workbench/my1688_seller");
                }
            }
        }
        return super.getBuildInCache(netRequest);
    }

    @Override
    public boolean intercept(String api, Object... args) {
        return false;
    }

    @Override
    public String interceptMtop(Object... args) {
        if (args != null && args.length == 1 && args[0] instanceof NetRequest) {
            NetRequest request = (NetRequest) args[0];
            if (request.getRequestDO() != null && request.getRequestDO() instanceof PageConfigRequest) {
                PageConfigRequest configRequestDO = (PageConfigRequest) request.getRequestDO();
                // A null or empty param makes this parse return null, which counts as no scene
                // type; an unparsable param makes it fail.
                JSONObject object = JSON.parseObject(configRequestDO.getParam());
                String bizCode = object == null ? null : object.getString("__rocSceneType__");
                if ("ROC_PAGE_GROUP-192".equals(bizCode)) {
                    return "roc_workbench";
                }
                // Page-config requests of any other scene type are declined here and are not
                // passed on to the parent.
                return null;
            }
        }
        return super.interceptMtop(args);

    }
}
