package com.alibaba.wireless.cookie;

import android.app.Application;
import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A device's CookieManager may be used from any thread, and the app does so: CookieInjector writes
 * the session cookies on the thread pool while the main thread reads them (CommonUtil.checkCookie,
 * on each isLogin). The host's cookie store is a plain list, which such a read can find changing
 * under it; this shadow, set for every test in robolectric.properties, hands out one store whose
 * reads and writes take turns. The store is each test's own (a new one with each test's application), as the host's
 * is: Robolectric calls no @Resetter of a shadow that its annotation processor did not generate.
 */
@Implements(CookieManager.class)
public class ShadowThreadSafeCookieManager {

    private static CookieManager cookieManager;
    private static Application application;

    @Implementation
    protected static synchronized CookieManager getInstance() {
        if (cookieManager == null || application != RuntimeEnvironment.getApplication()) {
            cookieManager = new Store();
            application = RuntimeEnvironment.getApplication();
        }
        return cookieManager;
    }

    private static class Store extends RoboCookieManager {

        @Override
        public synchronized void setCookie(String url, String value) {
            super.setCookie(url, value);
        }

        @Override
        public synchronized String getCookie(String url) {
            return super.getCookie(url);
        }
    }
}
