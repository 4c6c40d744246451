package com.alibaba.wireless.mx.cache.protostuff;

import com.alibaba.wireless.mx.cache.MCacheData;
import com.alibaba.wireless.protostuff.LinkedBuffer;
import com.alibaba.wireless.protostuff.ProtostuffIOUtil;
import com.alibaba.wireless.protostuff.runtime.RuntimeSchema;
import com.alibaba.wireless.utils.ResLogger;

/**
 * Writes plugin cache entries (MCacheData) to bytes and reads them back; failures give null.
 */
public class CacheTool {

    public static byte[] toByteData(String key, Object value) {
        if (!(value instanceof MCacheData)) {
            return null;
        }
        try {
            return ProtostuffIOUtil.toByteArray((MCacheData) value, RuntimeSchema.getSchema(MCacheData.class), LinkedBuffer.allocate(256));
        } catch (Throwable e) {
            ResLogger.e("CacheTool toByteData failed, key=" + key + " , " + e);
            return null;
        }
    }

    public static Object toObjectData(String key, byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            MCacheData data = new MCacheData();
            ProtostuffIOUtil.mergeFrom(bytes, data, RuntimeSchema.getSchema(MCacheData.class));
            return data;
        } catch (Throwable e) {
            ResLogger.e("CacheTool toObjectData failed, key=" + key + " , " + e);
            return null;
        }
    }
}
