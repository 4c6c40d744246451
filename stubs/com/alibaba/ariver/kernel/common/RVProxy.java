// Stand-in for the mini-app engine's proxy registry (com.alibaba.ariver.kernel.common): keeps one
// implementation per proxy type, as set() registers it, and hands it out through get(); the kit's
// network proxy answers through the local gateway until another one is set. Also the printer type
// that the app's start-up printer implements. The engine itself is not rebuilt.
package com.alibaba.ariver.kernel.common;

import com.alibaba.triver.kit.api.network.LocalNetworkProxy;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;

import java.util.concurrent.ConcurrentHashMap;

public class RVProxy {

    private static final ConcurrentHashMap<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();

    /** Told each line the engine prints while it starts. */
    public interface Printer {
        void print(String info);
    }

    public static <T> void set(Class<T> type, T impl) {
        if (impl == null) {
            PROXIES.remove(type);
        } else {
            PROXIES.put(type, impl);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        Object impl = PROXIES.get(type);
        if (impl == null && type == INetworkProxy.class) {
            impl = PROXIES.computeIfAbsent(type, t -> new LocalNetworkProxy());
        }
        return (T) impl;
    }
}
