// Stand-in for the mini-app engine's engine utilities (com.alibaba.triver.utils): an app's virtual host and whether render preloading is switched on for it (no remote configuration here, so it is not). The engine itself is not rebuilt.
package com.alibaba.triver.utils;

import com.alibaba.ariver.app.api.App;

public class CommonUtils {
    public static String getVhost(App app) {
        return app == null || app.getStartParams() == null ? null : app.getStartParams().getString("vhost");
    }

    public static boolean isRrenderPreloadVHost(String vhost) {
        return false;
    }
}
