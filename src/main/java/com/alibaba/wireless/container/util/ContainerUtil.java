/*
 * Compares dotted version strings segment by segment as integers. It also decides whether two URLs
 * point at the same page: they need the same host, the same path with "htm" and "html" treated as
 * equal, and every query parameter of the first URL must have an equal value in the second.
 * isUrlSame uses isPathSame for the path step.
 */
package com.alibaba.wireless.container.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

public class ContainerUtil {
    /**
     * Returns 1, -1 or 0. A segment is parsed only where the two texts differ, so a non-numeric
     * differing segment throws NumberFormatException. Example: "1.10" against "1.9" differs at the
     * second segment, 10 > 9, so the result is 1. Example: "1.2" against "1.2.0" matches on the
     * shared segments and then the longer one wins, so the result is -1.
     */
    public static int compareVersion(String version1, String version2) {

        int result = 0;
        if (version1.equals(version2)) {
            return result;
        }

        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");

        int len = version1Array.length > version2Array.length ? version2Array.length : version1Array.length;

        // 每一位数都能确定大小
        for (int i = 0; i < len; i++) {
            if (!version1Array[i].equals(version2Array[i])) {
                int value1 = Integer.parseInt(version1Array[i]);
                int value2 = Integer.parseInt(version2Array[i]);

                if (value1 > value2) {
                    result = 1;
                } else {
                    result = -1;
                }
                return result;
            }
        }

        // 点分越长的版本号，相同数据的版本号自然更大。
        if (version1Array.length != version2Array.length) {
            return version1Array.length > version2Array.length ? 1 : -1;
        }
        return result;
    }

    public static boolean isPathSame(String pathA, String pathB) {
        if (!TextUtils.isEmpty(pathA) && !TextUtils.isEmpty(pathB)) {
            String pathA0 = pathA;

            // "a.htm" becomes "a.html" and so equals "a.html". Apart from that the comparison is
            // exact and case-sensitive.
            if (pathA0.endsWith("htm")) {
                pathA0 = pathA0 + "l";
            }

            String pathB0 = pathB;

            if (pathB0.endsWith("htm")) {
                pathB0 = pathB0 + "l";
            }
            return pathA0.equals(pathB0);
        } else {
            return false;
        }
    }

    public static boolean isUrlSame(String urlA, String urlB) {
        if (!TextUtils.isEmpty(urlA) && !TextUtils.isEmpty(urlB)) {
            Uri uriA = Uri.parse(urlA);
            Uri uriB = Uri.parse(urlB);
            if (uriA == null || uriB == null || TextUtils.isEmpty(uriA.getHost()) || TextUtils
                .isEmpty(uriB.getHost())) {
                // URLs without a host, such as relative ones, never match. The scheme is not
                // compared, so http and https forms can match.
                return false;
            } else if (!uriA.getHost().equals(uriB.getHost())) {
                return false;
            } else if (TextUtils.isEmpty(uriA.getPath()) || TextUtils.isEmpty(uriB.getPath())) {
                return false;
            }

            String pathA = uriA.getPath();
            String pathB = uriB.getPath();

            if (!isPathSame(pathA, pathB)) {
                return false;
            }

            // Only the parameters of A are checked, so "?a=1" matches "?a=1&b=2", while the
            // reverse fails because b is null in the other URL.
            Set<String> queryNames = uriA.getQueryParameterNames();
            for (String qName : queryNames) {
                String qValueB = uriA.getQueryParameter(qName);
                String qValueC = uriB.getQueryParameter(qName);

                if (!qValueB.equals(qValueC)) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }
}
