/*
 * Computes HMAC-SHA1 signatures with the standard javax.crypto Mac over a byte range, a sequence
 * of byte arrays, or a sequence of UTF-8 encoded strings, and can pass the digest to
 * OpenApiStringUtil.encodeHexStr to get a string. Each overload builds a fresh Mac, so calls share
 * no state and can run on any thread. Checked crypto and encoding exceptions are rethrown as
 * unchecked RuntimeException, so callers need no try blocks.
 */
package com.alibaba.wireless.plugin.bridge.netchannel.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OpenApiSecurityUtil {
    public static final String HMAC_SHA1 = "HmacSHA1";

    public static byte[] hmacSha1(byte[] datas, byte[] keyBytes, int offset, int len) {
        // keyBytes must be non-null and non-empty, or SecretKeySpec throws
        // IllegalArgumentException before the try block is reached.
        SecretKeySpec signKey = new SecretKeySpec(keyBytes, HMAC_SHA1);
        Mac mac;
        try {
            mac = Mac.getInstance(HMAC_SHA1);
            mac.init(signKey);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage(), e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        // Only len bytes starting at offset are signed; if offset plus len runs past the end of
        // datas, Mac.update throws IllegalArgumentException.
        mac.update(datas, offset, len);
        return mac.doFinal();
    }

    public static byte[] hmacSha1(byte[][] datas, byte[] keyBytes) {
        SecretKeySpec signKey = new SecretKeySpec(keyBytes, HMAC_SHA1);
        Mac mac;
        try {
            mac = Mac.getInstance(HMAC_SHA1);
            mac.init(signKey);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage(), e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        // Feeding the arrays one after another gives the same digest as signing their
        // concatenation, e.g. {"ab","c"} signs the same as {"abc"}; a null element throws.
        for (byte[] data : datas) {
            mac.update(data);
        }
        return mac.doFinal();
    }

    public static byte[] hmacSha1(String[] datas, byte[] keyBytes) {
        SecretKeySpec signKey = new SecretKeySpec(keyBytes, HMAC_SHA1);
        Mac mac;
        try {
            mac = Mac.getInstance(HMAC_SHA1);
            mac.init(signKey);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage(), e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        try {
            for (String data : datas) {
                // Strings are UTF-8 encoded and chained the same way, so the boundaries between
                // them do not change the signature.
                mac.update(data.getBytes("UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return mac.doFinal();
    }

    public static String hmacSha1ToHexStr(byte[] datas, byte[] keyBytes, int offset, int len) {
        return OpenApiStringUtil.encodeHexStr(hmacSha1(datas, keyBytes, offset, len));
    }

    /**
     * The key string is UTF-8 encoded before use; Java always supports UTF-8, so the catch is not
     * expected to run.
     */
    public static String hmacSha1ToHexStr(byte[] datas, String key, int offset, int len) {
        try {
            return hmacSha1ToHexStr(datas, key.getBytes("UTF-8"), offset, len);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static String hmacSha1ToHexStr(String data, String key) {
        try {
            byte[] datas = data.getBytes("UTF-8");
            // Signs the whole UTF-8 encoding of data, so the length passed is the byte count, not
            // data.length(), which differs for non-ASCII text.
            return hmacSha1ToHexStr(datas, key.getBytes("UTF-8"), 0, datas.length);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

}
