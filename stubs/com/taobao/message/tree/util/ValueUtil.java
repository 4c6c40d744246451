// Stand-in for the conversation tree SDK's value helper (com.taobao.message.tree.util.ValueUtil):
// reads a node's view values.
package com.taobao.message.tree.util;

import java.util.Map;

public class ValueUtil {
    /** The value under the key as text, or the default when there is none. */
    public static String getString(Map<String, Object> map, String key, String defaultValue) {
        Object value = map == null ? null : map.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}
