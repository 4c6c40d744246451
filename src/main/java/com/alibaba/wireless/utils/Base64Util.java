package com.alibaba.wireless.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text to and from UTF-8 strings (URL-safe input accepted).
 */
public class Base64Util {

    public static String decodeBase64(String text) {
        String normalized = text.replace('-', '+').replace('_', '/');
        return new String(Base64.decode(normalized, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
