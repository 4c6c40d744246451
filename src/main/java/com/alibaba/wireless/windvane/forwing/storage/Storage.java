package com.alibaba.wireless.windvane.forwing.storage;

/**
 * Key-value storage for web pages, kept per product space, with an expiry time.
 */
public interface Storage {
    String get(String prd, String key);

    boolean put(String prd, String key, String value, long expire);

    boolean putWithCheck(String prd, String key, String oldValue, String newValue, long expire);

    boolean remove(String prd, String key);

    boolean removeWithCheck(String prd, String key, String value);
}
