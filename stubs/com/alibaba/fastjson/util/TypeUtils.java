// Stand-in for fastjson's com.alibaba.fastjson.util.TypeUtils: the value conversions behind JSONObject's and JSONArray's getters.
package com.alibaba.fastjson.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

public class TypeUtils {

    private static boolean blank(Object value) {
        if (!(value instanceof String)) {
            return false;
        }
        String text = ((String) value).trim();
        return text.isEmpty() || "null".equalsIgnoreCase(text) || "NULL".equals(text);
    }

    public static String castToString(Object value) {
        return value == null ? null : value.toString();
    }

    public static BigDecimal castToBigDecimal(Object value) {
        if (value == null || blank(value)) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof BigInteger) {
            return new BigDecimal((BigInteger) value);
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new JSONException("can not cast to number, value : " + value, e);
        }
    }

    public static Integer castToInt(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        BigDecimal number = castToBigDecimal(value);
        return number == null ? null : number.intValue();
    }

    public static Long castToLong(Object value) {
        if (value instanceof Long) {
            return (Long) value;
        }
        BigDecimal number = castToBigDecimal(value);
        return number == null ? null : number.longValue();
    }

    public static Double castToDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        BigDecimal number = castToBigDecimal(value);
        return number == null ? null : number.doubleValue();
    }

    public static Float castToFloat(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        BigDecimal number = castToBigDecimal(value);
        return number == null ? null : number.floatValue();
    }

    public static Boolean castToBoolean(Object value) {
        if (value == null || blank(value)) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() == 1;
        }
        String text = value.toString().trim();
        if ("true".equalsIgnoreCase(text) || "1".equals(text) || "Y".equalsIgnoreCase(text) || "T".equals(text)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(text) || "0".equals(text) || "N".equalsIgnoreCase(text) || "F".equals(text)) {
            return Boolean.FALSE;
        }
        throw new JSONException("can not cast to boolean, value : " + value);
    }

    @SuppressWarnings("unchecked")
    public static JSONObject castToJSONObject(Object value) {
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof Map) {
            return new JSONObject((Map<String, Object>) value);
        }
        if (value instanceof String) {
            return JSON.parseObject((String) value);
        }
        return (JSONObject) JSON.toJSON(value);
    }

    @SuppressWarnings("unchecked")
    public static JSONArray castToJSONArray(Object value) {
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof List) {
            return new JSONArray((List<Object>) value);
        }
        if (value instanceof String) {
            return JSON.parseArray((String) value);
        }
        return (JSONArray) JSON.toJSON(value);
    }

    public static <T> T castToJavaBean(Object value, Class<T> clazz) {
        return cast(value, clazz);
    }

    /** Converts a parsed value (or any bean) to the given type, the way parsing it as that type would. */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object value, Type type) {
        if (value == null) {
            return null;
        }
        if (type instanceof Class) {
            Class<?> clazz = (Class<?>) type;
            if (clazz.isInstance(value)) {
                return (T) value;
            }
            if (clazz == String.class) {
                return (T) castToString(value);
            }
            if (clazz == JSONObject.class) {
                return (T) castToJSONObject(value);
            }
            if (clazz == JSONArray.class) {
                return (T) castToJSONArray(value);
            }
            if (value instanceof String && !String.class.isAssignableFrom(clazz) && !clazz.isEnum()) {
                value = JSON.parse((String) value);
            }
        }
        Object json = JSON.toJSON(value);
        if (json instanceof JSON) {
            return ((JSON) json).toJavaObject(type);
        }
        return JSON.parseObject(JSON.toJSONString(json), type);
    }
}
