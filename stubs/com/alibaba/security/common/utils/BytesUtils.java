// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its byte helpers.
package com.alibaba.security.common.utils;

import android.util.Base64;

public class BytesUtils {
    public static String toBase64String(byte[] bytes) {
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
