// Stand-in for WindVane (android.taobao.windvane): offline page packages. None are downloaded or
// installed here, so pages always load from the network.
package android.taobao.windvane.packageapp;

import android.app.Application;

public class WVPackageAppManager {
    private static final WVPackageAppManager sInstance = new WVPackageAppManager();

    public static WVPackageAppManager getInstance() {
        return sInstance;
    }

    public void init(Application application, boolean isMainProcess) {
    }
}
