// Stand-in for WindVane (android.taobao.windvane): registers the maker's own bridge plug-ins, which
// are not here; the app registers its own through WVPluginManager.
package android.taobao.windvane.extra.jsbridge;

public class TBJsApiManager {
    public static void initJsApi() {
    }
}
