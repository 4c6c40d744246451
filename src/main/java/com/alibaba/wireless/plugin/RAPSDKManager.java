/*
 * Process-wide singleton mapping a channel id to a JS action chain. Adding for an existing channel
 * replaces its chain, and getCustomOptions returns the live map, so later adds show through it.
 */
package com.alibaba.wireless.plugin;

import java.util.HashMap;
import java.util.Map;

public class RAPSDKManager {

    private static volatile RAPSDKManager sManager;

    private Map<String, String> sOptions = new HashMap<>();

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static RAPSDKManager getInstance() {
        if (sManager == null) {
            synchronized (RAPSDKManager.class) {
                if (sManager == null) {
                    sManager = new RAPSDKManager();
                }
            }
        }

        return sManager;
    }

    public void addCustomOptions(String channelId, String jsActionChain) {
        sOptions.put(channelId, jsActionChain);
    }

    public Map<String, String> getCustomOptions() {
        return sOptions;
    }
}
