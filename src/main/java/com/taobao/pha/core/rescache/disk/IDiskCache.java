package com.taobao.pha.core.rescache.disk;

import java.io.ByteArrayOutputStream;

/**
 * A disk cache of PHA package resources, keyed by url.
 */
public interface IDiskCache {

    void init();

    void removeOneItemFromDisk(String key);

    void putContentToDiskCache(String url, String content);

    void putContentToDiskCache(String url, byte[] content);

    void putContentOutputStreamToDiskCache(String url, ByteArrayOutputStream bos);

    void putContentObjectToDiskCache(String url, Object obj);

    boolean checkExistFromDisk(String url);

    Object getContentObjectFromDisk(String url);

    String getContentFromDisk(String url);

    void clear();
}
