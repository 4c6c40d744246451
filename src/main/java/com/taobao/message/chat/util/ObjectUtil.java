package com.taobao.message.chat.util;

/**
 * Reads loosely typed values (a view map's numbers may come as numbers or text).
 */
public class ObjectUtil {
    /** The value as an int: a number's int value, a text's parsed value, else 0. */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
