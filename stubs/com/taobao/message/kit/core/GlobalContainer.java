// Stand-in for the message SDK's service registry (com.taobao.message.kit.core.GlobalContainer):
// keeps one object per interface, or per interface, identifier and channel.
package com.taobao.message.kit.core;

import java.util.concurrent.ConcurrentHashMap;

public class GlobalContainer {

    private static final GlobalContainer sInstance = new GlobalContainer();

    private final ConcurrentHashMap<String, Object> mServices = new ConcurrentHashMap<>();

    public static GlobalContainer getInstance() {
        return sInstance;
    }

    public <T> void register(Class<T> clazz, T service) {
        register(clazz, "", "", service);
    }

    public <T> void register(Class<T> clazz, String identifier, String channel, T service) {
        if (service == null) {
            mServices.remove(key(clazz, identifier, channel));
        } else {
            mServices.put(key(clazz, identifier, channel), service);
        }
    }

    public <T> void unregister(Class<T> clazz, String identifier, String channel) {
        mServices.remove(key(clazz, identifier, channel));
    }

    public <T> T get(Class<T> clazz) {
        return get(clazz, "", "");
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> clazz, String identifier, String channel) {
        return (T) mServices.get(key(clazz, identifier, channel));
    }

    static String key(Class<?> clazz, String identifier, String channel) {
        return clazz.getName() + "|" + (identifier == null ? "" : identifier) + "|" + (channel == null ? "" : channel);
    }
}
