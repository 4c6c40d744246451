/*
 * Reflection helpers that find a field declared directly on the given class, not an inherited one.
 * Each helper makes the field accessible and then reads it, returns it or writes it. Lookup and
 * access errors propagate to the caller.
 */
package com.alibaba.wireless.flowgateway.hack;

import java.lang.reflect.Field;

public class FieldUtil {
	
	/**
	 * Pass null as object to read a static field.
	 */
	public static Object getField(Class<?> clz, Object object, String name) throws Exception {
		Field field = clz.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}
	
	public static Field getField(Class<?> clz, String name) throws Exception {
		Field field = clz.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
	
	public static void setField(Class<?> clz, Object object, String name, Object value) throws Exception {
		Field field = clz.getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}
}
