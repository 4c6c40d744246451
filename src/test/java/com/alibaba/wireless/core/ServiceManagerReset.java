package com.alibaba.wireless.core;

import com.alibaba.wireless.config.support.ConfigServiceSupport;

import java.lang.reflect.Field;

/**
 * The service registry is set up once per process and the tests share one process: a test that
 * brings its own service config starts the registry afresh first. The config center it starts
 * (services.properties) counts as started already, so it doesn't poll the gateway 15 s later, in
 * whichever test runs then.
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
            Field configStarted = ConfigServiceSupport.class.getDeclaredField("isInit");
            configStarted.setAccessible(true);
            configStarted.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
