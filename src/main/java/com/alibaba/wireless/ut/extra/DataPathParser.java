package com.alibaba.wireless.ut.extra;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Reads a value out of a data model by a dotted path: "item.offers[0].id" walks map keys, object
 * fields and list or array indexes. A step that finds nothing gives null.
 */
public class DataPathParser {

    public static Object getValueByDataPath(Object model, String path) {
        if (model == null || path == null) {
            return null;
        }
        Object value = model;
        for (String step : path.split("\\.")) {
            int bracket = step.indexOf('[');
            String name = bracket < 0 ? step : step.substring(0, bracket);
            if (!name.isEmpty()) {
                value = child(value, name);
            }
            while (value != null && bracket >= 0) {
                int end = step.indexOf(']', bracket);
                if (end < 0) {
                    return null;
                }
                int index;
                try {
                    index = Integer.parseInt(step.substring(bracket + 1, end).trim());
                } catch (NumberFormatException e) {
                    return null;
                }
                value = element(value, index);
                bracket = step.indexOf('[', end);
            }
            if (value == null) {
                return null;
            }
        }
        return value;
    }

    private static Object child(Object value, String name) {
        if (value instanceof Map) {
            return ((Map<?, ?>) value).get(name);
        }
        for (Class<?> type = value.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(value);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException | RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    private static Object element(Object value, int index) {
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            return index >= 0 && index < list.size() ? list.get(index) : null;
        }
        if (value instanceof Object[]) {
            Object[] array = (Object[]) value;
            return index >= 0 && index < array.length ? array[index] : null;
        }
        return null;
    }
}
