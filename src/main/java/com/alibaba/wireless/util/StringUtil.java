/*
 * Small null-tolerant string helpers: a case-insensitive prefix test, an object-to-string
 * conversion that maps null to "", a prefix match of a URL against host entries, and a tokenizing
 * split that drops empty tokens.
 */
package com.alibaba.wireless.util;

import java.util.ArrayList;
import java.util.List;

public final class StringUtil {
    public static boolean isStartWithIgnoreCase(String string, String head) {
        if (string == null || head == null) {
            return false;
        }
        if (string.length() < head.length()) {
            return false;
        }
        String start = string.substring(0, head.length());
        return start.equalsIgnoreCase(head);
    }

    public static String toString(Object object) {
        if (object == null) {
            return "";
        }
        if (object instanceof String) {
            return (String) object;
        } else {
            return object.toString();
        }
    }

    /**
     * Uses a plain case-sensitive startsWith on each entry and stops at the first hit. Both url
     * and hosts must be non-null, and an empty array gives false.
     */
    public static boolean containHost(String url, String[] hosts) {
        for (String host : hosts) {
            if (url.startsWith(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits on any of the given characters with no token limit, merging adjacent separators:
     * ("a,,b", ",") gives [a, b] and ("a-b_c", "-_") gives [a, b, c]. A null separator splits on
     * whitespace, a null string gives null, and "" gives an empty array.
     */
    public static String[] split(String str, String separatorChars) {
        return splitWorker(str, separatorChars, -1, false);
    }

    /**
     * Scans once, with match tracking whether the current token has content. A separator closes a
     * token only if it has content, unless preserveAllTokens keeps empty ones. sizePlus1 counts
     * tokens plus one; when it reaches a positive max, i jumps to the end and the rest of the
     * string becomes the last token. A max of -1 never matches.
     */
    private static String[] splitWorker(String str, String separatorChars, int max, boolean preserveAllTokens) {
        if (str == null) {
            return null;
        }
        int len = str.length();
        if (len == 0) {
            return new String[0];
        }
        List<String> list = new ArrayList<String>();
        int sizePlus1 = 1;
        int i = 0, start = 0;
        boolean match = false;
        boolean lastMatch = false;
        if (separatorChars == null) {
            // Null separator means use whitespace
            while (i < len) {
                if (Character.isWhitespace(str.charAt(i))) {
                    if (match || preserveAllTokens) {
                        lastMatch = true;
                        if (sizePlus1++ == max) {
                            i = len;
                            lastMatch = false;
                        }
                        list.add(str.substring(start, i));
                        match = false;
                    }
                    start = ++i;
                    continue;
                }
                lastMatch = false;
                match = true;
                i++;
            }
        } else if (separatorChars.length() == 1) {
            // Optimise 1 character case
            final char sep = separatorChars.charAt(0);
            while (i < len) {
                if (str.charAt(i) == sep) {
                    if (match || preserveAllTokens) {
                        lastMatch = true;
                        if (sizePlus1++ == max) {
                            i = len;
                            lastMatch = false;
                        }
                        list.add(str.substring(start, i));
                        match = false;
                    }
                    start = ++i;
                    continue;
                }
                lastMatch = false;
                match = true;
                i++;
            }
        } else {
            // standard case
            while (i < len) {
                if (separatorChars.indexOf(str.charAt(i)) >= 0) {
                    if (match || preserveAllTokens) {
                        lastMatch = true;
                        if (sizePlus1++ == max) {
                            i = len;
                            lastMatch = false;
                        }
                        list.add(str.substring(start, i));
                        match = false;
                    }
                    start = ++i;
                    continue;
                }
                lastMatch = false;
                match = true;
                i++;
            }
        }
        // Adds the trailing token if it has content, or an empty one after a final separator when
        // all tokens are kept.
        if (match || (preserveAllTokens && lastMatch)) {
            list.add(str.substring(start, i));
        }
        return list.toArray(new String[list.size()]);
    }
}
