package com.alibaba.wireless.container.windvane.preload;

import com.alibaba.fastjson.JSONObject;

/**
 * One gateway call a web page's protocol asks to have made ahead of the page: api, version,
 * ecode (1: on) and its data, whose values may hold templates filled from the page url.
 */
public class DataPrefetches {
    public String api;
    public String v;
    public int ecode;
    public JSONObject data;
}
