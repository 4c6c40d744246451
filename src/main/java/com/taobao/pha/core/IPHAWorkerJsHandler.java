package com.taobao.pha.core;

/**
 * Supplies the app worker script of a PHA page from the host's own caches.
 */
public interface IPHAWorkerJsHandler {
    /** The worker script at url, or null when the host holds none. */
    String getWorkerJs(String url);
}
