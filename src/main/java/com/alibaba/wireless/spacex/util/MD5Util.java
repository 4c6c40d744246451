package com.alibaba.wireless.spacex.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Lower-case hex MD5 of a string's UTF-8 bytes; null for null.
 */
public class MD5Util {

    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return null;
        }
    }
}
