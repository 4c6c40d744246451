// Stand-in for WindVane (android.taobao.windvane): registers the bridge's built-in plug-ins. The
// stand-in has none (the app registers its own through WVPluginManager), so setup has nothing to do.
package android.taobao.windvane.jsbridge.api;

public class WVAPI {
    public static void setup() {
    }
}
