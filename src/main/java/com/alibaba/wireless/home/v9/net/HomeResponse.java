/*
 * Holds the raw JSON data object that getData returns for home Mtop calls.
 */
package com.alibaba.wireless.home.v9.net;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

public class HomeResponse extends BaseOutDo {

    public JSONObject data;

    @Override
    public Object getData() {
        return data;
    }
}
