package com.alibaba.wireless.winport.mtop.index.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Follows a shop or stops following it, for the signed-in buyer.
 */
public class WNFavoriteRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.winport.favorite";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    private String memberId;
    private String companyId;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
