/*
 * Parsed hot-word refresh result: a JSON array of words plus a home page URL.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.fastjson.JSONArray;

public class HotWordRefreshResponse {
    public JSONArray words;
    public String homepageUrl;
}
