/*
 * Parses an "a=1&b=2" style string into a map supplied by the caller, splitting each pair at its
 * first "=" only.
 */
package com.alibaba.wireless.home.v10.util;

import android.text.TextUtils;

import java.util.Map;

public class IntentParseUtil {


    public static void parseUrlParams(String url, Map<String, String> map) {
        if (!TextUtils.isEmpty(url)) {
            // Example: "a=1&b=x=y&c&d=" puts a→1, b→x=y and d→"", and skips c. Later duplicate
            // keys overwrite earlier ones, and no decoding is done.
            String[] keyValues = url.split("&");
            if (keyValues != null && keyValues.length > 0) {
                for (String keyValue : keyValues) {
                    String[] args = splitFirst(keyValue, "=");
                    if (args != null && args.length == 2) {
                        map.put(args[0], args[1]);
                    }
                }
            }
        }
    }


    /**
     * Returns null when either input is empty or the separator is absent. A trailing separator
     * yields an empty value.
     */
    private static String[] splitFirst(String original, String s) {

        if (TextUtils.isEmpty(original)) {
            return null;
        }
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        if (!original.contains(s)) {
            return null;
        }
        int index = original.indexOf(s);
        String[] strings = new String[2];
        strings[0] = original.substring(0, index);
        strings[1] = null;

        if (index + s.length() < original.length()) {
            strings[1] = original.substring(index + s.length());
        } else {
            strings[1] = "";
        }
        return strings;
    }

}
