/*
 * Resolves parameter paths such as "a.b[0].c" against a request object by reflection and map
 * lookup, and checks expected values against it. getValueByParams splits the path on dots and
 * walks each segment through objectContainsKey. That method reads a field or map entry, applies an
 * optional list index, and parses any JSON string it meets first.
 */
package com.alibaba.wireless.container.cache.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * RequestDo 解析判断合法性，获取value
 */

public class RequestDoUtil {


    /**
     * True only when paramsJson has at least one key and every expected string equals the resolved
     * value; an empty or null object gives false. If an exception escapes mid-loop, the result is
     * whether an earlier key had matched.
     */
    public static boolean paramValid(Object requestObj, JSONObject paramsJson) {
        if (paramsJson == null) {
            return false;
        }

        boolean validKV = false;
        try {
            Set<String> paramKeySet = paramsJson.keySet();
            for (String key : paramKeySet) {
                String requestValue = paramsJson.getString(key);
                String parsedValue = getValueByParams(requestObj, key);
                if (requestValue != null && requestValue.equals(parsedValue)) {
                    validKV = true;
                } else {
                    return false;
                }

            }
            return validKV;
        } catch (Exception e) {
            return validKV;
        }
    }

    public static String getValueByParams(Object requestObj, String paramKey) {
        String result = "";
        if (paramKey.contains(".")) {
            String[] params = paramKey.split("\\.");
            if (params.length > 0) {
                Object parseObj = requestObj;
                for (int i = 0; i < params.length; i++) {
                    String key = params[i];
                    parseObj = objectContainsKey(parseObj, key);
                    // Only the last segment sets the result. A null at any step stays null through
                    // the remaining steps, so an unresolved path returns the empty string.
                    if (parseObj != null && i == params.length - 1) {
                        result = parseObj.toString();
                    }
                }
            }
        } else {
            Object obj = objectContainsKey(requestObj, paramKey);
            if (obj != null) {
                result = obj.toString();
            }
        }
        return result;
    }

    private static Object objectContainsKey(Object object, String key) {
        if (object == null) {
            return null;
        }
        Object resultValue = null;

        int index = -1;
        if (key.contains("[") && key.contains("]")) {
            int startIndex = key.indexOf("[");
            int endIndex = key.indexOf("]");
            // Only a bracket that follows at least one character is parsed: "items[2]" becomes key
            // "items" with index 2, while "[2]" stays as the literal key.
            if (startIndex < endIndex && startIndex > 0) {
                // read the index before the bracket part is cut off
                String indexStr = key.substring(startIndex + 1, endIndex);
                key = key.substring(0, startIndex);
                index = Integer.parseInt(indexStr);
            }
        }

        try {

            if (object instanceof String) {
                // request do json string
                try {
                    // A string is parsed into a JSONObject, which is a Map, so the map lookup
                    // below can find its keys. If parsing fails, the string itself is searched.
                    object = JSON.parseObject((String) object);
                } catch (JSONException e) {
                }
            }

            Field[] fields = getFields(object);
            for (int i = 0; i < fields.length; i++) {
                if (key.equals(fields[i].getName())) {
                    fields[i].setAccessible(true);
                    Object value = fields[i].get(object);
                    resultValue = value;
                }
            }

            // A map entry with a matching key overrides a field match. Among several matches, the
            // last one seen wins.
            if (object instanceof Map) {
                Map objectMap = (Map) object;
                Set keySet = objectMap.keySet();
                Iterator iterator = keySet.iterator();
                while (iterator.hasNext()) {
                    Object mapKey = iterator.next();

                    if (key.equals(mapKey.toString())) {
                        Object value = objectMap.get(mapKey);
                        resultValue = value;
                    }
                }
            }

        } catch (IllegalAccessException e) {
        }

        // An index past the end of the list returns the whole list unchanged.
        if (resultValue instanceof List && index >= 0) {
            List listValue = (List) resultValue;
            if (listValue.size() > index) {
                resultValue = listValue.get(index);
            }
        }

        return resultValue;
    }

    private static Field[] getFields(Object object) {
        Class<?> clazz = object.getClass();
        // Declared fields cover every visibility but only this class, while public fields include
        // inherited ones. A public field declared here therefore appears twice, and inherited
        // non-public fields are not searched.
        Field[] fields_s = clazz.getDeclaredFields();
        Field[] fields_p = clazz.getFields();
        Field[] fields_sp = concat(fields_s, fields_p);
        return fields_sp;
    }

    private static <T> T[] concat(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
