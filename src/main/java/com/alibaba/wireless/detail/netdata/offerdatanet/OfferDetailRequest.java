/*
 * Carries the parameters for one mtop request object, since it implements IMTOPDataObject. The API
 * name, version and the two NEED_ flags start with fixed defaults, while offerId, isGray and
 * urlParam stay unset until the caller fills them. Every field has a plain getter and setter, so
 * any default can also be replaced for a single request.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferDetailRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.wosc.wlofferreadservice.queryMainOfferInfo";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String offerId;
    /**
     * Primitive, so it is false until setIsGray is called; the accessors are named isGray and
     * setIsGray rather than the getter and setter pair of the other fields.
     */
    private boolean isGray;
    private String urlParam;

    public String getUrlParam() {
        return urlParam;
    }

    public void setUrlParam(String urlParam) {
        this.urlParam = urlParam;
    }

    public boolean isGray() {
        return isGray;
    }

    public void setIsGray(boolean isGray) {
        this.isGray = isGray;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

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
