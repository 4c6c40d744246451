// Stand-in for WindVane (android.taobao.windvane): starts the web container with the app's identity.
package android.taobao.windvane;

import android.app.Application;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.util.TaoLog;

public class WindVaneSDK {
    private static boolean sInitialized;

    public static void openLog(boolean open) {
        TaoLog.setLogSwitcher(open);
    }

    public static void setEnvMode(EnvEnum env) {
        GlobalConfig.env = env;
    }

    public static synchronized void init(Application application, WVAppParams params) {
        GlobalConfig.context = application;
        GlobalConfig.getInstance().setParams(params);
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /** WindVane's trusted domains come from its remote config, which this host has none of: no url
     * is trusted by WindVane itself, and the app's own white list decides. */
    public static boolean isTrustedUrl(String url) {
        return false;
    }
}
