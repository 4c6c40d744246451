package com.alibaba.wireless;

import java.lang.reflect.Field;

/**
 * Reads and writes a declared field of the given class on an object, private ones included;
 * a failure is printed and reads give null.
 */
public class AliReflect {

    public static Object fieldGet(Class<?> clazz, Object target, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void fieldSet(Class<?> clazz, Object target, String name, Object value) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
