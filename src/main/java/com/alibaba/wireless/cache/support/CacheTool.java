/*
 * Converts cache values to and from bytes with protostuff by wrapping each value in a CacheData
 * holder, whose runtime schema drives both directions. Null input gives null output either way,
 * and the key appears only in log messages.
 */
package com.alibaba.wireless.cache.support;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.protostuff.LinkedBuffer;
import com.alibaba.wireless.protostuff.ProtostuffIOUtil;
import com.alibaba.wireless.protostuff.runtime.RuntimeSchema;

public class CacheTool {
    public static byte[] toByteData(String key, Object data) {
        if (data == null) {
            return null;
        }
        byte[] value = null;
        // Initial 256-byte buffer for the serialiser.
        LinkedBuffer buffer = LinkedBuffer.allocate(256);

        CacheData cacheData = new CacheData();
        cacheData.data = data;


        try {
            value = ProtostuffIOUtil.toByteArray(cacheData, RuntimeSchema.getSchema(CacheData.class), buffer);
        } catch (Throwable e) {
            Log.e("CacheManager", "putPersistedCache failed, key=" + key, e);
        }
        return value;
    }


    public static Object toObjectData(String key, byte[] data) throws CacheInvalidException {
        if (data == null) {
            return null;
        }
        Object object = null;
        CacheData cacheData = new CacheData();
        try {
            ProtostuffIOUtil.mergeFrom(data, cacheData, RuntimeSchema.getSchema(CacheData.class));
        } catch (Exception e) {
            Log.e("CacheManager", "getPersistedCache ProtostuffIOUtil.mergeFrom failed! key=" + key, e);
            // Unlike encoding, a decode failure is rethrown rather than returned as null, which
            // keeps it distinct from null input.
            throw new CacheInvalidException("getPersistedCache ProtostuffIOUtil.mergeFrom failed! key=" + key);
        }
        object = cacheData.data;
        return object;
    }
}
