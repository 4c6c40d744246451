package com.alibaba.wireless.sharelibrary.video;

import java.util.HashMap;
import java.util.Map;

/**
 * The video bundle's settings (app id and secret, recording fragment and its layout), set at
 * start for the bundle to read.
 */
public class VideoUtil {

    private static final Map<String, String> PARAMS = new HashMap<>();

    public static synchronized void setParams(Map<String, String> params) {
        PARAMS.clear();
        if (params != null) {
            PARAMS.putAll(params);
        }
    }

    public static synchronized String getParam(String key) {
        return PARAMS.get(key);
    }
}
