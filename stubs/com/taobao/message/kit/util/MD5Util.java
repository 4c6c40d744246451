// Stand-in for the message SDK's MD5 helper (com.taobao.message.kit.util.MD5Util): the lower-case
// hex MD5 of a string's UTF-8 bytes or of bytes.
package com.taobao.message.kit.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    private static final MD5Util sInstance = new MD5Util();

    public static MD5Util getInstance() {
        return sInstance;
    }

    public String getMD5String(String text) {
        return getMD5String(text.getBytes(StandardCharsets.UTF_8));
    }

    public String getMD5String(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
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
