package com.alibaba.wireless.plugin.pkg;

import com.alibaba.wireless.plugin.pkg.model.PluginInfo;

import java.util.List;
import java.util.Map;

/**
 * Fetches the signed-in user's plug-in list: the user it is for, the default plug-in (app key)
 * of each category, and the plug-ins.
 */
public interface IPkgDataFetcher {

    void updatePlugin(IPkgFetcherCallback callback);

    void updatePluginGrayConfig(String grayConfig);

    interface IPkgFetcherCallback {
        void onPluginDataArrive(boolean bsuc, String userId, Map<String, String> defPlugs, List<PluginInfo> appList);

        void onFaile(int code, String msg);
    }
}
