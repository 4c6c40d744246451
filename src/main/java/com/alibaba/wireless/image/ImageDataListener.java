package com.alibaba.wireless.image;

/**
 * Told the bytes of a downloaded image (null when it failed), and whether they came at once from a cache.
 */
public interface ImageDataListener {

    void onResponse(byte[] data, boolean isImmediately);
}
