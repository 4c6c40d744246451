package com.alibaba.wireless.plugin.pkg;

import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.plugin.runtime.PluginIntent;

/**
 * Keeps the user's plug-in packages: loads them through its fetcher, answers a plug-in by app key
 * or by category, and the runtime info (plug-in, page, bundle) a plug-in url opens.
 */
public interface IPkgMgr {

    void setDataFecher(IPkgDataFetcher fecher);

    void save();

    void restore();

    void updatePlugin();

    void updatePluginGrayConfig(String grayPkgs);

    PluginInfo getPluginPkg(String appkey);

    PluginInfo getDefaultPlugin(String categoryName);

    PluginIntent getDefaultPlugin(String categoryName, String pageName);

    PluginIntent getPluginRuntimeInfo(String bizUrl);

    void setUpdateCallback(UpdateCallback callback);

    boolean hasDefaultPlugin();

    void setPluginInfo(PluginInfo pi);

    void updateSinglePlugin(String assetRoot, String pkgUrl, UpdateCallback callback);

    interface UpdateCallback {
        void onSuccess(Object result);

        void onFaile(int code, String msg);
    }
}
