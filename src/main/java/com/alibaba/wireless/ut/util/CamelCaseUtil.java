package com.alibaba.wireless.ut.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 驼峰式命名工具类
 * 
 */
public class CamelCaseUtil {

    private static final char SEPARATOR = '.';

    public static String urlToCamelCase(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        Uri uri = Uri.parse(url);

        String host = uri.getHost();

        if (!TextUtils.isEmpty(host)) {
            builder.append(toCapitalizeCamelCase(host));
        }

        List<String> paths = new ArrayList<String>();
        paths = uri.getPathSegments();
        if (paths != null && paths.size() != 0) {
            // The last segment is left out here and handled below, so that its extension can be
            // dropped.
            for (int i = 0; i < paths.size() - 1; i++) {
                String pathStr = paths.get(i);
                if (!TextUtils.isEmpty(pathStr)) {
                    builder.append(toCapitalizeCamelCase(pathStr));

                }
            }
        }

        String lastPath = uri.getLastPathSegment();
        if (!TextUtils.isEmpty(lastPath)) {
            if (lastPath.contains(".")) {
                // Only the part before the first dot is kept, so "detail.html" adds "Detail".
                String[] sections = lastPath.split("\\.");
                if (sections != null && sections.length > 0) {
                    if (!TextUtils.isEmpty(sections[0])) {
                        builder.append(toCapitalizeCamelCase(sections[0]));
                    }
                }

            } else {
                builder.append(toCapitalizeCamelCase(lastPath));
            }

        }

        return builder.toString();
    }

    /**
     * Converts the input to camelCase and upper-cases its first character.
     *
     * @param input the string to convert
     * @return the capitalized camelCase string, or null if input is null
     */
    public static String toCapitalizeCamelCase(String input) {
        if (input == null) {
            return null;
        }

        String str = toCamelCase(input);
        // An input made only of dots gives an empty string here, and substring(0, 1) then throws.
        String head = str.substring(0, 1);
        String followHead = str.substring(1);
        return head.toUpperCase() + followHead;
    }

    /**
     * Lower-cases the input and turns its dot-separated parts into camelCase.
     * 
     * e.g., converts
     * "default.text.style" to "defaultTextStyle".
     * 
     * @param input the string to convert
     * @return a camelCase representation of the input, or null if input is null
     */
    public static String toCamelCase(final String input) {
        if (input == null) {
            return null;
        }

        String name = input.toLowerCase();
        final StringBuilder result = new StringBuilder(name.length());
        boolean capitalizeNext = false;
        for (int i = 0; i < name.length(); ++i) {
            char ch = name.charAt(i);
            // Separators are dropped and the next character is upper-cased; consecutive dots count
            // as one.
            if (ch == SEPARATOR) {
                capitalizeNext = true;
            } else {
                if (capitalizeNext) {
                    result.append(Character.toUpperCase(ch));
                    capitalizeNext = false;
                } else {
                    result.append(ch);
                }
            }
        }
        return result.toString();
    }
}
