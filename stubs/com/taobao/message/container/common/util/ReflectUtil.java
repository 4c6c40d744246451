// Stand-in for the message container's reflection helper
// (com.taobao.message.container.common.util.ReflectUtil): builds a component's props from JSON by
// the component class's PROPS type argument, and writes JSON values into props fields.
package com.taobao.message.container.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class ReflectUtil {

    /**
     * The props JSON parsed into the first type argument that the component's class (or a super
     * class) gives its generic base; null when there is no such class type.
     */
    public static Object getPropsByGeneric(String propsJson, Object component) {
        Class<?> propsClass = propsClassOf(component == null ? null : component.getClass());
        if (propsClass == null || propsClass == Object.class) {
            return null;
        }
        if (propsJson == null || propsJson.length() == 0) {
            try {
                return propsClass.newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        return JSON.parseObject(propsJson, propsClass);
    }

    public static void writeFields(Object target, JSONObject values) {
        if (target == null || values == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            writeField(target, entry.getKey(), entry.getValue(), true);
        }
    }

    /**
     * Sets the named field of the target or its super classes to the value, converted to the
     * field's type; an unknown field or a value that does not fit is skipped.
     */
    public static void writeField(Object target, String name, Object value, boolean forceAccess) {
        if (target == null || name == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if (forceAccess) {
                    field.setAccessible(true);
                }
                Object converted = value == null || field.getType().isInstance(value)
                        ? value : JSON.parseObject(JSON.toJSONString(value), field.getGenericType());
                if (converted != null || !field.getType().isPrimitive()) {
                    field.set(target, converted);
                }
                return;
            } catch (NoSuchFieldException e) {
                // look in the super class
            } catch (Exception e) {
                return;
            }
        }
    }

    private static Class<?> propsClassOf(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (args.length > 0) {
                    Type first = args[0];
                    if (first instanceof Class) {
                        return (Class<?>) first;
                    }
                    if (first instanceof ParameterizedType && ((ParameterizedType) first).getRawType() instanceof Class) {
                        return (Class<?>) ((ParameterizedType) first).getRawType();
                    }
                }
            }
        }
        return null;
    }
}
