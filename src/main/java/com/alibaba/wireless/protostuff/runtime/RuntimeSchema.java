package com.alibaba.wireless.protostuff.runtime;

import io.protostuff.Schema;

/**
 * The app's name for protostuff's RuntimeSchema: the schema of a plain class, made from its fields.
 */
public final class RuntimeSchema {

    public static <T> Schema<T> getSchema(Class<T> clazz) {
        return io.protostuff.runtime.RuntimeSchema.getSchema(clazz);
    }
}
