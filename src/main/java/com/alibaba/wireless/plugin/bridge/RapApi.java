/*
 * Registers the built-in bridge API plugins under the names that JavaScript callers use, then
 * installs a preprocessor that checks each request's className against a fixed list of names.
 * setup() maps each name to its implementing class through ApiPluginManager and then registers
 * DefaultApiAuthCheck. The check's list holds exactly the seventeen names registered in setup, so
 * a new plugin needs an entry in both places to pass the check.
 */
package com.alibaba.wireless.plugin.bridge;

import android.text.TextUtils;

import com.alibaba.wireless.plugin.bridge.weex.EnvPluginApi;
import com.alibaba.wireless.plugin.bridge.weex.album.AlbumApi;
import com.alibaba.wireless.plugin.bridge.weex.capturecode.CaptureCodeApi;
import com.alibaba.wireless.plugin.bridge.weex.event.AppEventApi;
import com.alibaba.wireless.plugin.bridge.weex.event.GlobalEventApi;
import com.alibaba.wireless.plugin.bridge.weex.event.RapPageEventApi;
import com.alibaba.wireless.plugin.bridge.weex.nav.RapNavigatorApi;
import com.alibaba.wireless.plugin.bridge.weex.nav.RapUIApi;
import com.alibaba.wireless.plugin.bridge.weex.net.RapMtopApi;
import com.alibaba.wireless.plugin.bridge.weex.net.RapNetworkApi;
import com.alibaba.wireless.plugin.bridge.weex.net.RapPostMtopApi;
import com.alibaba.wireless.plugin.bridge.weex.pluginmanager.AliPluginManageApi;
import com.alibaba.wireless.plugin.bridge.weex.store.DataProvider;
import com.alibaba.wireless.plugin.bridge.weex.store.LocalStorage;
import com.alibaba.wireless.plugin.bridge.weex.system.RapBluetooth;
import com.alibaba.wireless.plugin.bridge.weex.system.RapSensorApi;
import com.alibaba.wireless.plugin.bridge.weex.ww.RapWwApi;
import com.alibaba.wireless.plugin.container.IWXPageContext;

public class RapApi {
    /**
     * 注册framework中内置的api
     */
    public static void setup() {
        ApiPluginManager.registerApiPlugin("RapEnv", EnvPluginApi.class);
        ApiPluginManager.registerApiPlugin("RapNetwork", RapNetworkApi.class);

        ApiPluginManager.registerApiPlugin("navigator", RapNavigatorApi.class);
        ApiPluginManager.registerApiPlugin("ui", RapUIApi.class);
        ApiPluginManager.registerApiPlugin("AliAlbum", AlbumApi.class);
        ApiPluginManager.registerApiPlugin("aliwangwang", RapWwApi.class);

        ApiPluginManager.registerApiPlugin("mtop", RapMtopApi.class);
        ApiPluginManager.registerApiPlugin("postmtop", RapPostMtopApi.class);

        ApiPluginManager.registerApiPlugin("DataProvider", DataProvider.class);
        ApiPluginManager.registerApiPlugin("LocalStorage", LocalStorage.class);
        ApiPluginManager.registerApiPlugin("GlobalEventCenter", GlobalEventApi.class);
        ApiPluginManager.registerApiPlugin("AppEventCenter", AppEventApi.class);
        ApiPluginManager.registerApiPlugin("PageEventCenter", RapPageEventApi.class);

        ApiPluginManager.registerApiPlugin("PluginManage", AliPluginManageApi.class);

        ApiPluginManager.registerApiPlugin("Bluetooth", RapBluetooth.class);
        ApiPluginManager.registerApiPlugin("QRCode", CaptureCodeApi.class);
        ApiPluginManager.registerApiPlugin("RapSensor", RapSensorApi.class);

        // 只放行白名单中的api
        ApiPluginManager.registerApiPreprocessor(new DefaultApiAuthCheck());
    }

    /**
     * Allows a request only when its className exactly matches one of the names registered in
     * setup, compared case-sensitively with TextUtils.equals. The check ignores methodName, params
     * and the page context, so any method of an allowed plugin passes.
     */
    private static class DefaultApiAuthCheck implements RapApiAuthCheck {

        @Override
        public boolean apiAuthCheck(IWXPageContext pageContext, RequestContext requestContext) {
            // A null context or a null or empty className is refused outright, so a request with
            // no target plugin never reaches the name comparison.
            if (requestContext == null || TextUtils.isEmpty(requestContext.className)) {
                return false;
            }
            // Example: className "mtop" returns true, while "Mtop" or "mtop " returns false
            // because the match is exact; keep this list in step with the registrations above.
            return TextUtils.equals(requestContext.className, "RapEnv")
                    || TextUtils.equals(requestContext.className, "RapNetwork")
                    || TextUtils.equals(requestContext.className, "navigator")
                    || TextUtils.equals(requestContext.className, "AliAlbum")
                    || TextUtils.equals(requestContext.className, "DataProvider")
                    || TextUtils.equals(requestContext.className, "LocalStorage")
                    || TextUtils.equals(requestContext.className, "GlobalEventCenter")
                    || TextUtils.equals(requestContext.className, "AppEventCenter")
                    || TextUtils.equals(requestContext.className, "PageEventCenter")
                    || TextUtils.equals(requestContext.className, "ui")
                    || TextUtils.equals(requestContext.className, "mtop")
                    || TextUtils.equals(requestContext.className, "postmtop")
                    || TextUtils.equals(requestContext.className, "aliwangwang")
                    || TextUtils.equals(requestContext.className, "PluginManage")
                    || TextUtils.equals(requestContext.className, "Bluetooth")
                    || TextUtils.equals(requestContext.className, "QRCode")
                    || TextUtils.equals(requestContext.className, "RapSensor");
        }
    }
}
