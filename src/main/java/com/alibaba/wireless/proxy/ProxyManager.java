package com.alibaba.wireless.proxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the implementation of an interface that a library can't reach directly: the app
 * registers a supplier for the interface, a caller gets the instance it makes (made once).
 */
public class ProxyManager {

    private static final Map<Class<?>, Supplier<Object>> SUPPLIERS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    public static void register(Class<?> type, Supplier<Object> supplier) {
        SUPPLIERS.put(type, supplier);
        INSTANCES.remove(type);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        Object instance = INSTANCES.get(type);
        if (instance == null) {
            Supplier<Object> supplier = SUPPLIERS.get(type);
            if (supplier == null) {
                return null;
            }
            instance = supplier.get();
            if (instance != null) {
                INSTANCES.put(type, instance);
            }
        }
        return (T) instance;
    }
}
