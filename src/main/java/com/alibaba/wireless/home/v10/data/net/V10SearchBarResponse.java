/*
 * Holds the search bar payload: a Config for static bar data plus three fastjson arrays, kept
 * unparsed.
 */
package com.alibaba.wireless.home.v10.data.net;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.widget.title.Config;

public class V10SearchBarResponse {
    public Config searchBarStaticData;
    public ConfigBean config;

    public static class ConfigBean {
        public JSONArray factory;
        public JSONArray goods;
        public JSONArray industry;
    }
}
