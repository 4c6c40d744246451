/*
 * Builds a new map shaped like a template and fills its values from a data map. A string template
 * value that starts with "$" is treated as a wrapped key and replaced by that key's value in the
 * data. Nested maps are processed recursively against the same data map. All other values are
 * copied unchanged. When either input is null or empty, the result is an empty JSONObject.
 */
package com.alibaba.wireless.container.util;

import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class KeyPathParserUtil
{
    public static Map<String, Object> keyPathReplaceUseNewMap(Map<String, Object> keyPathMap, Map<String, Object> dataMap) {
        Map<String, Object> retMap = new JSONObject();
        if (keyPathMap == null || keyPathMap.size() <= 0 || dataMap == null || dataMap.size() <= 0) {
            return retMap;
        }

        Iterator<Map.Entry<String, Object>> iterator = keyPathMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> item = iterator.next();

            if (item.getValue() instanceof String) {
                String path = (String) item.getValue();
                if (path.startsWith("$")) {
                    // Removes the first two characters and the last one, so "${price}" looks up
                    // "price". The lookup is flat, so "${a.b}" reads the literal key "a.b", and a
                    // missing key yields null.
                    path = path.substring(2, path.length() - 1);
                    retMap.put(item.getKey().toString(), dataMap.get(path));
                } else {
                    retMap.put(item.getKey().toString(), path);
                }
            } else if (item.getValue() instanceof Map) {
                Map<String, Object> valueMap = (Map<String, Object>) item.getValue();
                // The whole data map goes down to each level, so nested templates read from the
                // same top-level keys.
                Map<String, Object> subMap = keyPathReplaceUseNewMap(valueMap, dataMap);
                retMap.put(item.getKey().toString(), subMap);
            } else {
                retMap.put(item.getKey().toString(), item.getValue());
            }


        }

        return retMap;

    }
}
