/*
 * Lenient string parsers: integers with a fallback, dotted version strings packed into a long,
 * flat copies of a JSONObject into a map, and "k1=v1,k2=v2" strings split into pairs. Failures are
 * logged or printed instead of thrown, so callers get a default or partial result.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 解析工具类
 */

public class ParseUtil {
    private static final String TAG = "ParseUtil";

    /**
     * Returns defaultValue for null, empty or unparsable input, and logs only the parse failure.
     */
    public static int parseInt(String s, int defaultValue) {
        int r = defaultValue;
        if (s == null || s.length() == 0) {
            return r;
        }

        try {
            r = Integer.parseInt(s);
        } catch (Exception e) {
            JarvisLog.e(TAG, "error while parsing " + s);
        }
        return r;
    }

    /**
     * Empty input returns 0, not defaultValue; defaultValue only replaces segments that fail to
     * parse.
     */
    public static long parseVersionToLong(String version, int defaultValue) {
        if (TextUtils.isEmpty(version)) {
            return 0;
        }
        long r = 0;
        String[] vvs = version.split("\\.");
        long[] vs = new long[5];
        if (vvs == null) {
            return r;
        }
        for (int i = 0; i < vvs.length; i++) {
            int tmp = parseInt(vvs[i], defaultValue);
            vs[i] = tmp;
        }
        // Up to five segments fill bit offsets 56, 48, 32, 8 and 0, and missing segments stay 0;
        // "1.2.3" gives (1<<56)|(2<<48)|(3<<32).
        r = (vs[0] << 56) | (vs[1] << 48) | (vs[2] << 32) | (vs[3] << 8) | (vs[4]);

        return r;
    }

    /**
     * Copies only top-level keys, storing nested objects as they are; a null source leaves the map
     * unchanged.
     */
    public static void putJSONObjectToMap(JSONObject result, Map m) {
        if (result != null) {
            Iterator<String> iterator = result.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = result.opt(key);
                m.put(key, value);
            }
        }
    }

    /**
     * 将 "k1=v1,k2=v2" 形式的字符串解析为键值对
     */
    public static Map<String, String> parseUTargs(String utargs) {
        Map<String, String> utParam = new HashMap<>();
        try {
            if (TextUtils.isEmpty(utargs)) {
                return utParam;
            }
            // Splitting on "=" leaves each inner segment as "value,nextKey", so "a=b,c=d" gives
            // ["a","b,c","d"].
            String[] eles = utargs.split("=");
            if (eles.length == 0) {
                return utParam;
            }
            int length = eles.length;
            //a=b,c
            String key = null;
            for (int i = 0; i < eles.length; i++) {
                String ele = eles[i];
                if (i != length - 1) {
                    // The last comma separates the value from the next key, so values may contain
                    // commas: "x,y,c" stores "x,y" and moves the key to "c".
                    int pos = ele.lastIndexOf(",");
                    if (pos > 0) {
                        String value = ele.substring(0, pos);
                        String nextKey = ele.substring(pos + 1);

                        utParam.put(key, value.trim());
                        key = nextKey.trim();
                    } else if (i == 0) {
                        key = ele.trim();
                    } else if (i != 0) {
                        utParam.put(key, ele.trim());
                    }
                } else {
                    // The final segment is always the value of the current key, so the trace above
                    // ends with c=d and the result is {a=b, c=d}.
                    utParam.put(key, ele.trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return utParam;
    }
}
