/*
 * Converts a source of type F to type T, and Factory supplies a converter for a requested class.
 */
package com.alibaba.wireless.roc.converter;

import androidx.annotation.NonNull;

/**
 * @hide
 */
public interface Converter<F, T> {

    T convert(F source) throws Exception;

    abstract class Factory {
        @NonNull
        public abstract Converter<?, ?> create(Class type);
    }
}
