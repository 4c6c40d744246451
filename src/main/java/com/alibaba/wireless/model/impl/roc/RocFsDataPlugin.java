/*
 * Decides which page-data requests this plugin claims, using the shared PreloadSettings whitelist
 * and force flag. It also answers the fsDataUseNewCom query from the same settings. isWhitePage
 * applies the same whitelist rule to a bare page id and is what RocPlugin calls to reach this
 * decision.
 */
package com.alibaba.wireless.model.impl.roc;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.model.impl.PreloadSettings;
import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.mtop.PageDataRequest;

public class RocFsDataPlugin extends DefPlugin {
    public static final String NAME = "roc_fsdata_plugin";

    public RocFsDataPlugin(PluginContext context) {
        super(context);
    }

    @Override
    public boolean intercept(String name, Object... params) {
        // This is the only named query answered; any other name returns false.
        if("fsDataUseNewCom".equals(name)) {
            return PreloadSettings.getInstance().isFsDataUseNewCom();
        }
        return false;
    }

    public String interceptMtop(Object... params) {
        if(params != null && params.length == 1 && (params[0] instanceof NetRequest)) {
            NetRequest request = (NetRequest) params[0];
            if(request.getRequestDO() != null && request.getRequestDO() instanceof PageDataRequest) {
                // A request already set to use cache before the network is claimed without
                // checking its page.
                if(request.isUseCacheBeforeNetRequest()) {
                    return NAME;
                }
                PageDataRequest requestDO = (PageDataRequest) request.getRequestDO();
                if(!TextUtils.isEmpty(requestDO.url)) {
                    Uri uri = Uri.parse(requestDO.url);
                    // The page id comes from the __pageId__ query parameter. The force flag claims
                    // every page-data request with a non-empty URL, even one with no page id.
                    String pageId = uri.getQueryParameter("__pageId__");
                    if(PreloadSettings.getInstance().getRocFsDataWhiteList().contains(pageId)
                            || PreloadSettings.getInstance().isForceRocFsData()) {
                        return NAME;
                    }
                }
            }
        }
        return null;
    }

    @Deprecated
    public boolean isWhitePage(String pageId) {
        try {
            // Checked before the id, so the force flag accepts even an empty id. Any exception
            // from the settings makes this return false.
            if(PreloadSettings.getInstance().isForceRocFsData()) {
                return true;
            }
            if(!TextUtils.isEmpty(pageId)) {
                return PreloadSettings.getInstance().getRocFsDataWhiteList().contains(pageId);
            }
        } catch (Throwable e) {

        }
        return false;
    }
}
