package com.alibaba.wireless.detail_dx.titlebar.hotwords;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Asks for the search words that go with an offer; its parameters (the offer id) go as JSON. */
public class OdSearchHotWordRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.offerdetail.search.hotwords";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String params;

    public void setParams(JSONObject params) {
        this.params = params == null ? null : params.toJSONString();
    }
}
