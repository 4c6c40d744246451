package com.alibaba.wireless.cybertron;

import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.DinamicViewHelper;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Cybertron starts once per process and registers its Dinamic views and event handlers by name,
 * and the tests share one process: a test that starts it leaves the registry and the start flag
 * as a fresh process has them, so later tests can register those names themselves.
 */
public final class CybertronReset {

    public static void reset() {
        try {
            clear(Dinamic.class, "eventHandlers");
            clear(Dinamic.class, "parsers");
            clear(DinamicViewHelper.class, "viewConstructors");
            Field init = CybertronConfig.class.getDeclaredField("sInit");
            init.setAccessible(true);
            init.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).clear();
    }
}
