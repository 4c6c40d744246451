/*
 * Holds the hot-word API's response payload as a raw JSON object; HotWordsHolder reads its "data"
 * array through getData.
 */
package com.alibaba.wireless.detail_dx.titlebar.hotwords;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

public class OdSearchHotWordResponse extends BaseOutDo {
    public JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
