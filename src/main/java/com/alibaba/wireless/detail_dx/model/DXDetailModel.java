/*
 * Small holder that ties an offer id to a fallback web page address and that page's JSON data, all
 * set and read through plain accessors.
 */
package com.alibaba.wireless.detail_dx.model;

import com.alibaba.fastjson.JSONObject;

public class DXDetailModel {
    private String detailUrl;//托底H5 url
    private String offerId;
    private JSONObject h5DataModel;//托底页面数据

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    /**
     * Returns the stored fastjson object itself, so edits made by a caller change this model's
     * data.
     */
    public JSONObject getH5DataModel() {
        return h5DataModel;
    }

    public void setH5DataModel(JSONObject h5DataModel) {
        this.h5DataModel = h5DataModel;
    }
}
