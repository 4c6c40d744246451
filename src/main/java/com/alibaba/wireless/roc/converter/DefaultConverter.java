/*
 * Turns a component's raw data into a component data object. ComponentData instances pass through
 * unchanged, strings become a StringComponentData or a fastjson-parsed object of the target class,
 * and any other type yields null.
 */
package com.alibaba.wireless.roc.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.data.StringComponentData;

/**
 * 默认的转换器。
 */
public class DefaultConverter<T> implements Converter<Object, T> {

    private final Class<T> clazz;

    public DefaultConverter(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convert(Object source) throws Exception {

        if (source == null) {
            return null;
        }

        try {
            if (source instanceof ComponentData) {
                return (T) source;
            } else if (source instanceof String) {
                // A null class, or one whose simple name matches StringComponentData in any letter
                // case, wraps the string as it is, without JSON parsing.
                if (clazz == null || clazz.getSimpleName().equalsIgnoreCase("StringComponentData")) {
                    return (T) new StringComponentData(source.toString());
                }
                // Parse failures from fastjson reach the caller, because the surrounding catch
                // rethrows them unchanged.
                return JSON.parseObject(String.valueOf(source), clazz);
            }
        } catch (Throwable e) {
            throw e;
        }
        return null;
    }

}
