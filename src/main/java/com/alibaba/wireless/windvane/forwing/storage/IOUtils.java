package com.alibaba.wireless.windvane.forwing.storage;

/**
 * Closing streams, cursors and databases without caring whether closing fails.
 */
public class IOUtils {
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
