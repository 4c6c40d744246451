package com.alibaba.wireless;

import java.lang.reflect.Field;

/**
 * Reads and writes a declared (possibly private) field of an object by name. A field that is not
 * there is reported on the console: fieldGet then gives null and fieldSet changes nothing.
 */
public class AliReflect {

    public static Object fieldGet(Class<?> clazz, Object target, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void fieldSet(Class<?> clazz, Object target, String name, Object value) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
