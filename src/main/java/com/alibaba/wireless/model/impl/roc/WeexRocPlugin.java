/*
 * Extends the component-data plugin so that Weex page-config requests and getComponentData
 * requests are both decided by one isWhitePage rule. A page-config request is claimed only when
 * its URL marks it as Weex and isWhitePage accepts its page id. Any other request goes to the
 * inherited component-data check, which calls the same isWhitePage.
 */
package com.alibaba.wireless.model.impl.roc;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.model.impl.PreloadSettings;
import com.alibaba.wireless.model.impl.compdata.CompDataPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigRequest;

public class WeexRocPlugin extends CompDataPlugin {
    public static final String NAME = "weex_roc_plugin";

    public WeexRocPlugin(PluginContext context) {
        super(context);
    }

    @Override
    public boolean intercept(String name, Object... params) {
        return false;
    }

    @Override
    public String interceptMtop(Object... params) {
        if (params != null && params.length == 1 && (params[0] instanceof NetRequest)) {
            NetRequest request = (NetRequest) params[0];
            if (request.getRequestDO() != null && request.getRequestDO() instanceof PageConfigRequest) {
                PageConfigRequest requestDO = (PageConfigRequest) request.getRequestDO();
                if (!TextUtils.isEmpty(requestDO.getUrl())) {
                    Uri uri = Uri.parse(requestDO.getUrl());
                    String pageId = uri.getQueryParameter("__pageId__");
                    String isWeex = uri.getQueryParameter("__weex__");
                    // Both conditions must hold. __weex__ must be exactly the text true, so a page
                    // with a whitelisted id but no __weex__ parameter returns null.
                    return "true".equals(isWeex) && isWhitePage(pageId) ? NAME : null;
                }
                // A page-config request without a URL is refused here and never reaches the
                // inherited check.
                return null;
            }
        }
        return super.interceptMtop(params);
    }

    @Override
    protected boolean isWhitePage(String pageId) {
        // pages that are always excluded
        if ("5176".equals(pageId) || "2616".equals(pageId) || "3620".equals(pageId) || "3621".equals(pageId) || "3958".equals(pageId)) {
            return false;
        }
        if (TextUtils.isEmpty(pageId)) {
            return false;
        }
        // A preload page, the fs-data whitelist or the force flag each accepts the page. They run
        // only after the fixed exclusions and the empty-id check above, so the force flag cannot
        // override those.
        if (PreloadSettings.getInstance().containsPage(pageId)) {
            return true;
        }
        if (PreloadSettings.getInstance().getRocFsDataWhiteList().contains(pageId) || PreloadSettings.getInstance().isForceRocFsData()) {
            return true;
        }
        return false;
    }
}
