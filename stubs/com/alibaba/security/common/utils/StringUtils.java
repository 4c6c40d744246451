// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its string helpers.
package com.alibaba.security.common.utils;

public class StringUtils {
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
