// Stand-in for the message SDK's collection helper (com.taobao.message.kit.util.CollectionUtil).
package com.taobao.message.kit.util;

import java.util.Collection;
import java.util.Map;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
