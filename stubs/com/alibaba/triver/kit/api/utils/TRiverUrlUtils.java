// Stand-in for the mini-app engine's url utilities (com.alibaba.triver.kit.api.utils): whether an app is a shop app, from its start parameters. The engine itself is not rebuilt.
package com.alibaba.triver.kit.api.utils;

import com.alibaba.ariver.app.api.App;

public class TRiverUrlUtils {
    public static boolean isShop(App app) {
        return app != null && app.getStartParams() != null && app.getStartParams().getString("shopId") != null;
    }
}
