package com.alibaba.wireless.plugin.runtime;

import com.alibaba.wireless.plugin.pkg.model.PluginInfo;

/**
 * A plugin page: which plugin it belongs to and its url, and what its container can do with it.
 */
public interface IPageContext extends IComponentContext {
    PluginInfo getPluginInfo();

    void reload(boolean needLogin);

    void replace(String pageUrl);
}
