package com.alibaba.wireless.utils;

import android.webkit.CookieManager;

import com.alibaba.wireless.cookie.CookieInjector;

/**
 * Keeps the web view's cookies in step with the sign-in: the site's session cookies and the
 * Alipay ones.
 */
public class CookieUtils {

    private static final String ALIPAY_URL = "https://alipay.com";
    private static final String ALIPAY_DOMAIN = ".alipay.com";

    /** Writes the signed-in session into the web view's cookies. */
    public static void syncCookies() {
        CookieInjector.getInstance().injectorCookie();
    }

    /** Stores the Alipay cookies the sign-in left in the web view. */
    public static void syncAlipayCookie() {
        CookieManager.getInstance().flush();
    }

    /** Expires every Alipay cookie the web view holds. */
    public static void removeAlipayCookies() {
        CookieManager manager = CookieManager.getInstance();
        // the injector writes the session cookies on a worker thread, under its own lock
        synchronized (CookieInjector.getInstance()) {
            String cookies = manager.getCookie(ALIPAY_URL);
            if (cookies != null) {
                for (String pair : cookies.split(";")) {
                    String name = pair.split("=", 2)[0].trim();
                    if (!name.isEmpty()) {
                        manager.setCookie(ALIPAY_URL, name + "=; domain=" + ALIPAY_DOMAIN + "; path=/; max-age=0");
                    }
                }
            }
        }
        manager.flush();
    }
}
