package com.alibaba.wireless.Util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text, or as Base64.
 */
public class MD5 {

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static String getMD5(byte[] data) {
        return data == null ? null : hex(digest(data));
    }

    public static String getMD5(String text) {
        return text == null ? null : getMD5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String getNewMD5(byte[] data) {
        return getMD5(data);
    }

    public static String getNewMD5(String text) {
        return getMD5(text);
    }

    public static String getMD5ByBase64(byte[] data) {
        return data == null ? null : Base64.encodeToString(digest(data), Base64.NO_WRAP);
    }
}
