package com.alibaba.wireless.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.common.user.mobile.data.b2b.B2BCallback;
import com.alibaba.wireless.config.support.ConfigServiceSupport;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The service registry is set up once per process and the tests share one process: a test that
 * brings its own service config starts the registry afresh first. The config center it starts
 * (services.properties) counts as started already, so it doesn't poll the gateway 15 s later, in
 * whichever test runs then. The member service of the earlier registry goes with it: its login
 * receivers (on the process's local broadcast manager) and the login listeners it kept, so a sign-in
 * reaches only what this test's services and screens register.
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
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            Field listeners = B2BCallback.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((List<?>) listeners.get(B2BCallback.getInstance())).clear();
            B2BCallback.isLogining = false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
