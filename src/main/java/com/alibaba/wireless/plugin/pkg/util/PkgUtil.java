package com.alibaba.wireless.plugin.pkg.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.plugin.pkg.model.PluginPage;

import java.util.List;

public class PkgUtil {

    /**
     * Returns the first page flagged default, in list order; it returns null when the plugin, its
     * page list or a default page is absent.
     */
    public static PluginPage getDefaultPage(PluginInfo pluginInfo) {
        if (null != pluginInfo && pluginInfo.getPages() != null) {
            for (PluginPage page : pluginInfo.getPages()) {
                if (page.isDefault()) {
                    return page;
                }
            }
        }
        return null;
    }

    public static String getPageRes(PluginPage pluginPage) {
        if (null == pluginPage) {
            return null;
        }
        String url = pluginPage.getUrl();
        if (!TextUtils.isEmpty(url)) {
            return url.replace("rap:///", "");
        }
        return url;
    }

    public static String getPageUrl(PluginInfo pluginInfo, PluginPage pluginPage) {
        if (pluginInfo == null || pluginPage == null) {
            return null;
        }
        String url = pluginPage.getUrl().trim().toLowerCase();
        if (!TextUtils.isEmpty(url) && url.startsWith("rap:///")) {
            String realUrl = url.replace("rap:///", "rap://" + "openplugin" + "/" + pluginInfo.getAppKey() + "/");

            return realUrl;
        }
        return null;
    }

    public static String getPageUrl(PluginInfo pluginInfo, String pageRes) {
        if (pluginInfo == null || TextUtils.isEmpty(pageRes)) {
            return null;
        }

        // Unlike the page-based overload, pageRes is used as given, with no trimming or
        // lowercasing.
        return "rap://" + "openplugin" + "/" + pluginInfo.getAppKey() + "/" + pageRes;

    }

    public static PluginPage getPluginPageByPageResUrl(PluginInfo plugin, String pageRes) {
        if (plugin == null || plugin.getPages() == null || plugin.getPages().size() == 0) {
            return null;
        }
        boolean isDefault = false;
        // An empty pageRes means the default page; otherwise the trimmed value is compared,
        // ignoring case, with each page's stripped resource.
        if (TextUtils.isEmpty(pageRes)) {
            isDefault = true;
        } else {
            pageRes = pageRes.trim();
        }


        for (PluginPage page : plugin.getPages()) {

            if (isDefault) {
                if (page.isDefault()) {
                    return page;
                }
            } else if (pageRes.equalsIgnoreCase(PkgUtil.getPageRes(page))) {
                return page;
            }
        }
        return null;
    }

    public static PluginPage getPluginPageByPageUrl(PluginInfo plugin, String pageUrl) {
        if (plugin == null || plugin.getPages() == null || plugin.getPages().size() == 0
                || TextUtils.isEmpty(pageUrl)) {
            return null;
        }
        pageUrl = pageUrl.trim();
        String url = PluginUrlParser.getPureUrl(Uri.parse(pageUrl));

        for (PluginPage page : plugin.getPages()) {
            if (url.equalsIgnoreCase(PkgUtil.getPageUrl(plugin, page))) {
                return page;
            }
        }
        return null;
    }

    /**
     * 根据capability查找页面
     *
     * @param capability 为空表示找默认页
     */
    public static PluginPage getPluginPage(PluginInfo plugin, String capability) {
        if (plugin == null || plugin.getPages() == null) {
            return null;
        }
        boolean isDefault = false;
        // Unlike the resource lookup, capability is not trimmed before comparing.
        if (TextUtils.isEmpty(capability)) {
            isDefault = true;
        }

        for (PluginPage page : plugin.getPages()) {

            if (isDefault) {
                if (page.isDefault()) {
                    return page;
                }
            } else if (capability.equalsIgnoreCase(page.getCapability())) {
                return page;
            }
        }
        return null;
    }

    public static PluginInfo getPlugin(List<PluginInfo> plugins, String appKey) {
        if (plugins == null || TextUtils.isEmpty(appKey)) {
            return null;
        }
        appKey = appKey.trim();
        // Returns the first plugin whose appKey equals the trimmed key, ignoring case.
        for (PluginInfo plugin : plugins) {
            if (appKey.equalsIgnoreCase(plugin.getAppKey())) {
                return plugin;
            }
        }
        return null;
    }

    public static String getPageBundleUrl(PluginInfo plugin, PluginPage page) {
        return transferBundleUrl(plugin.getAssetsRootUrl(), plugin.getAppKey(), plugin.getVersion(), PkgUtil.getPageRes(page));
    }

    public static String transferBundleUrl(String url, String appKey, String version, String path) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(version)
                || TextUtils.isEmpty(path)
                ) {
            return null;
        }
        // Each placeholder is replaced everywhere it occurs, for example
        // "x/@APPKEY@/@VERSION@/@PATH@" with "k", "1.0" and "a.js" gives "x/k/1.0/a.js". An empty
        // argument yields null.
        return url.replace("@APPKEY@", appKey).replace("@VERSION@", version).replace("@PATH@", path);
    }
}
