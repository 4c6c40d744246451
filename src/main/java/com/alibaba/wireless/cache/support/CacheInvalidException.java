/*
 * Checked exception signalling that stored bytes failed to decode back into an object.
 */
package com.alibaba.wireless.cache.support;

public class CacheInvalidException extends Exception {
    public CacheInvalidException() {
        super();
    }

    public CacheInvalidException(String message) {
        super(message);
    }
}
