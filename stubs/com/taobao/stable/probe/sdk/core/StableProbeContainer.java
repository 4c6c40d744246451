// Stand-in for the stable-probe SDK's service container (com.taobao.stable.probe.sdk.core): hands out
// the services registered with it by type; none is registered here.
package com.taobao.stable.probe.sdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StableProbeContainer {

    private static final StableProbeContainer INSTANCE = new StableProbeContainer();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static StableProbeContainer getInstance() {
        return INSTANCE;
    }

    public <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }
}
