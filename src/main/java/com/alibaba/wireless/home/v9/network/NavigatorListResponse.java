/*
 * Holds the navigator words as a raw, untyped JSON array.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.fastjson.JSONArray;

public class NavigatorListResponse {
    public JSONArray words;
}
