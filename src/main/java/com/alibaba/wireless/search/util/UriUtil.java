/*
 * Builds a Uri by appending each map entry to a base string as key=value pairs joined by '&'. Keys
 * and values are not encoded, and their order follows HashMap iteration, not insertion.
 */
package com.alibaba.wireless.search.util;

import android.net.Uri;

import java.util.HashMap;

public class UriUtil {
    public static Uri buildUri(String baseUri, HashMap<String, String> args) {
        if (args != null) {
            StringBuilder builder = new StringBuilder(baseUri);
            builder.append("?");

            for (String key : args.keySet()) {
                String value = args.get(key);
                builder.append(key).append("=").append(value).append("&");
            }
            // Drops the trailing '&', or the lone '?' for an empty map. Base "a" with {k=v} gives
            // "a?k=v", and with {} gives "a".
            builder.deleteCharAt(builder.length() - 1);
            baseUri = builder.toString();

        }
        return Uri.parse(baseUri);
    }

}
