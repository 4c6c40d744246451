// Stand-in for WindVane (android.taobao.windvane): which web core is loaded. There is no UC core
// here (nor its V8 library), only Android's web view.
package android.taobao.windvane.extra.core;

public class WVCore {
    private static final WVCore sInstance = new WVCore();

    public static WVCore getInstance() {
        return sInstance;
    }

    public boolean isUCSupport() {
        return false;
    }

    public String getV8SoPath() {
        return null;
    }
}
