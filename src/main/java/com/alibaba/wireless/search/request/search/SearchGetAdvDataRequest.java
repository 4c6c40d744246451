package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The ads of a result page; params is a JSON text.
 */
public class SearchGetAdvDataRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.search.getAdvData";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
