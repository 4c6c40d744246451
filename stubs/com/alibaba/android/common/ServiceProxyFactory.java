// Stand-in for the shared service-proxy SDK (com.alibaba.android.common): the proxies registered
// by name.
package com.alibaba.android.common;

import java.util.HashMap;
import java.util.Map;

public class ServiceProxyFactory {

    private static final Map<String, ServiceProxy> PROXIES = new HashMap<>();

    public static synchronized void registerProxy(String name, ServiceProxy proxy) {
        PROXIES.put(name, proxy);
    }

    public static synchronized ServiceProxy getProxy(String name) {
        return PROXIES.get(name);
    }
}
