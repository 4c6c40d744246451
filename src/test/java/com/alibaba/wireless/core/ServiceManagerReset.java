package com.alibaba.wireless.core;

import java.lang.reflect.Field;

/**
 * The service registry is set up once per process and the tests share one process: a test that
 * brings its own service config starts the registry afresh first.
 */
public final class ServiceManagerReset {

    public static void reset() {
        try {
            Field group = ServiceManager.class.getDeclaredField("DEFAULT_SERVICE_GROUP");
            group.setAccessible(true);
            group.set(null, new ServiceGroup(Service.class));
            Field init = ServiceManager.class.getDeclaredField("isInit");
            init.setAccessible(true);
            init.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
