// Stand-in for the message SDK's text helper (com.taobao.message.kit.util.TextUtils).
package com.taobao.message.kit.util;

public class TextUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return android.text.TextUtils.equals(a, b);
    }

    public static boolean isDigitsOnly(CharSequence str) {
        return android.text.TextUtils.isDigitsOnly(str);
    }
}
