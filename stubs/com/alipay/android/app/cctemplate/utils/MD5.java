// Stand-in for the pay SDK's template engine (com.alipay.android.app.cctemplate), which can't be had:
// an MD5 digest in hex.
package com.alipay.android.app.cctemplate.utils;

import java.security.MessageDigest;

public class MD5 {
    public static String encryptMd5_32_byte(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
