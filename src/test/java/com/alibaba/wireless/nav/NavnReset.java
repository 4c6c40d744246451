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
