// Stand-in for the WindVane SDK (android.taobao.windvane): the web container's cookies, which
// here are the system web view's.
package android.taobao.windvane;

import android.webkit.CookieManager;

public class WVCookieManager {
    public static String getCookie(String url) {
        try {
            return CookieManager.getInstance().getCookie(url);
        } catch (RuntimeException e) {
            // no web view in this process
            return null;
        }
    }
}
