/*
 * Request parameters for the cross-coupon apply call. offerId is the only business value; the API
 * name, version and the two NEED_ flags are held as plain fields with getters and setters.
 * ChtCouponApplyServiceImp fills offerId and wraps an instance in a NetRequest typed to
 * ChtCouponResponse.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp.chtcoupon;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChtCouponApplyRequest implements IMTOPDataObject {
    /**
     * Set by the caller before sending; the model's offer id is copied here.
     */
    public String offerId;
    private String API_NAME = "mtop.1688.wosc.offerdetail.apply.chtcrosscoupon";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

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
