package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The supplier indexes (BSR) of one seller login id.
 */
public class Mtop1688BsrindexsreadServiceQuerybyloginidRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.bsrindexsread.service.querybyloginid";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String loginId;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
