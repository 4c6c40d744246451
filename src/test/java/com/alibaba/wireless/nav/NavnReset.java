package com.alibaba.wireless.nav;

import java.lang.reflect.Field;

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
}
