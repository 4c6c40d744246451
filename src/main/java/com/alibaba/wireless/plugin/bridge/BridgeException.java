package com.alibaba.wireless.plugin.bridge;

/**
 * A plugin bridge call that could not be made (the plugin could not be created, or its method not found or invoked).
 */
public class BridgeException extends Exception {
    public BridgeException(Throwable cause) {
        super(cause);
    }
}
