/*
 * Supplies a DefaultConverter for whichever class is requested, so that class decides how string
 * data becomes component data.
 */
package com.alibaba.wireless.roc.converter;

import androidx.annotation.NonNull;

public class DefaultConverterFactory extends Converter.Factory {

    public static DefaultConverterFactory newInstance() {
        return new DefaultConverterFactory();
    }

    @NonNull
    @Override
    public Converter<Object, ?> create(Class type) {
        return new DefaultConverter(type);
    }
}
