package com.alibaba.wireless.search.dynamic.request.bsr;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for the supplier indexes (BSR) of one seller login id.
 */
public class BSRDataRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.bsrindexsread.service.querybyloginid";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String loginId = null;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
