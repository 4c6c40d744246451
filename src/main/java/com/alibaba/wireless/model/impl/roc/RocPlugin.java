/*
 * Claims page-config requests whose JSON param names a page id that PreloadSettings lists as a
 * preload page or that RocFsDataPlugin accepts. It reaches RocFsDataPlugin through PluginMgr by
 * name, so the result depends on that plugin being registered. Without it, non-preload pages are
 * not claimed.
 */
package com.alibaba.wireless.model.impl.roc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.model.impl.PreloadSettings;
import com.alibaba.wireless.mx.plugin.AMPlugin;
import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigRequest;

/**
 * 这个已经彻底废弃，不需要在继续扩展了
 */
@Deprecated
public class RocPlugin extends DefPlugin {
    public static final String NAME = "roc_plugin";

    public RocPlugin(PluginContext context) {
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
                // A null or empty param parses to null and counts as no page id; invalid text
                // makes this throw.
                JSONObject jsonObject = JSON.parseObject(requestDO.getParam());
                String pageId = jsonObject == null ? null : jsonObject.getString("pageId");
                // An empty or missing page id returns null.
                if (!TextUtils.isEmpty(pageId)) {
                    // Preload pages are claimed directly, without consulting RocFsDataPlugin.
                    if (PreloadSettings.getInstance().containsPage(pageId)) {
                        return NAME;
                    } else {
                        AMPlugin plugin = PluginMgr.getInstance().getPlugin(RocFsDataPlugin.NAME);
                        // The instanceof check also covers a different plugin registered under
                        // RocFsDataPlugin.NAME; in that case the request falls through to null.
                        if (plugin != null && (plugin instanceof RocFsDataPlugin)) {
                            return ((RocFsDataPlugin) plugin).isWhitePage(pageId) ? NAME : null;
                        }
                    }
                }
            }
        }
        return null;
    }
}
