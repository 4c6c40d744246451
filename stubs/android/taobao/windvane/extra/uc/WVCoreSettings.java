// Stand-in for WindVane (android.taobao.windvane): the web core's settings. Android's web view is
// the core here and is ready as soon as it is asked for, so a callback set here is told at once.
package android.taobao.windvane.extra.uc;

import android.taobao.windvane.webview.CoreEventCallback;

public class WVCoreSettings {
    private static final WVCoreSettings sInstance = new WVCoreSettings();

    public static WVCoreSettings getInstance() {
        return sInstance;
    }

    public void setCoreEventCallback(CoreEventCallback callback) {
        if (callback != null) {
            callback.onUCCorePrepared();
        }
    }
}
