// Stand-in for the live SDK's StringUtil (com.taobao.taolive.sdk.utils): numbers read from
// message and system strings; text that is no number gives -1 (int) or 0 (float).
package com.taobao.taolive.sdk.utils;

public class StringUtil {

    public static int parserTypeInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static float parseFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}
