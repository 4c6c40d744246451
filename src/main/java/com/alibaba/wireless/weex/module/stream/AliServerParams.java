package com.alibaba.wireless.weex.module.stream;

import java.util.HashMap;
import java.util.Map;

/**
 * One gateway call a Weex page asks for: api, version, flags, and the data keys it sends.
 */
public class AliServerParams {
    public String api;
    public String v;
    public boolean post;
    public boolean ecode;
    public boolean isSec;
    public boolean isHttps;
    public String ttid;
    public int timer;
    private final Map<String, String> data = new HashMap<>();

    public void addData(String key, String value) {
        data.put(key, value);
    }

    public Map<String, String> getData() {
        return data;
    }
}
