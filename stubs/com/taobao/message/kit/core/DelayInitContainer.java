// Stand-in for the message SDK's registry of services made after login
// (com.taobao.message.kit.core.DelayInitContainer): one object per interface, identifier and channel.
package com.taobao.message.kit.core;

import java.util.concurrent.ConcurrentHashMap;

public class DelayInitContainer {

    private static final DelayInitContainer sInstance = new DelayInitContainer();

    private final ConcurrentHashMap<String, Object> mServices = new ConcurrentHashMap<>();

    public static DelayInitContainer getInstance() {
        return sInstance;
    }

    public <T> void register(Class<T> clazz, String identifier, String channel, T service) {
        mServices.put(GlobalContainer.key(clazz, identifier, channel), service);
    }

    public <T> T get(Class<T> clazz) {
        return get(clazz, "", "");
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> clazz, String identifier, String channel) {
        return (T) mServices.get(GlobalContainer.key(clazz, identifier, channel));
    }
}
