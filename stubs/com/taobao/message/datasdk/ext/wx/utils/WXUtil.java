// Stand-in for the message SDK's IM helper (com.taobao.message.datasdk.ext.wx.utils.WXUtil).
package com.taobao.message.datasdk.ext.wx.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WXUtil {

    /** The MD5 of the text, as lower-case hex. */
    public static String getMD5Value(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
