package com.alibaba.wireless.protostuff;

import io.protostuff.Schema;

/**
 * The app's name for protostuff's ProtostuffIOUtil: writes a message to bytes and reads it back.
 */
public final class ProtostuffIOUtil {

    public static <T> byte[] toByteArray(T message, Schema<T> schema, LinkedBuffer buffer) {
        try {
            return io.protostuff.ProtostuffIOUtil.toByteArray(message, schema, buffer.buffer);
        } finally {
            buffer.buffer.clear();
        }
    }

    public static <T> void mergeFrom(byte[] data, T message, Schema<T> schema) {
        io.protostuff.ProtostuffIOUtil.mergeFrom(data, message, schema);
    }
}
