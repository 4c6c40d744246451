package com.alibaba.wireless.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Navn is one per process and the tests share one process: a test that registers its own
 * interceptors or triggers starts from a fresh Navn, not from the ones earlier tests left.
 */
public final class NavnReset {

    public static void reset() {
        try {
            Field navn = Navn.class.getDeclaredField("sInstance");
            navn.setAccessible(true);
            navn.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts navigation as the app does: a fresh Navn and filter chain, the nav config the app's
     * configuration sets and the launcher's nav task.
     */
    public static void startWithAppConfig(android.app.Application app) {
        reset();
        try {
            Field chain = FilterChain.class.getDeclaredField("chain");
            chain.setAccessible(true);
            ((java.util.List<?>) chain.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.alibaba.wireless.util.AppUtil.setApplication(app);
        com.alibaba.mro.AppConfigIniter.initNavConfig();
        new com.alibaba.wireless.launcher.biz.task.InitNavTask("InitNavTask").run(app, new java.util.HashMap<String, Object>());
    }

    /** Catches the page on host that the app's navigation is asked to open (and opens none). */
    public static AtomicReference<Uri> catchHost(final String host) {
        final AtomicReference<Uri> opened = new AtomicReference<>();
        Navn.from().registeInterceptor("test-catch", new Interceptor() {
            @Override
            public boolean intercept(Context context, Uri uri, Intent intent) {
                if (host.equals(uri.getHost())) {
                    opened.set(uri);
                    return true;
                }
                return false;
            }

            @Override
            public String getKey() {
                return "test-catch";
            }

            @Override
            public void setConfig(String config) {
            }
        });
        return opened;
    }
}
