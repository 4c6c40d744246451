// Stand-in for AliVFS's IAVFSCache (com.taobao.alivfssdk.cache): one module's key-value store of
// objects and streams.
package com.taobao.alivfssdk.cache;

import java.io.InputStream;

public interface IAVFSCache {

    boolean setObjectForKey(String key, Object value);

    <T> T objectForKey(String key);

    boolean setStreamForKey(String key, InputStream value);

    InputStream inputStreamForKey(String key);

    long lengthForKey(String key);

    boolean removeObjectForKey(String key);

    void clearMemCache();
}
