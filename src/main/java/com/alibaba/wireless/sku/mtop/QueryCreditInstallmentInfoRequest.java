/*
 * Request object that names the queryCreditInstallmentInfo API at version 1.0, with NEED_ECODE and
 * NEED_SESSION false. It carries offerId, sellerUserId, priceAmount and topCategoryId as public
 * fields that have no accessors.
 */
package com.alibaba.wireless.sku.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryCreditInstallmentInfoRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.wosc.offerdetailservice.queryCreditInstallmentInfo";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public long offerId;
    public String sellerUserId;
    /**
     * The amount is a String, so its format is whatever the caller puts in.
     */
    public String priceAmount;
    public String topCategoryId;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }
}
