package com.taobao.pha.core;

/**
 * Host handler of the calls a PHA page's worker makes over the JS bridge.
 */
public interface IPHAJSBridgeHandler {
}
