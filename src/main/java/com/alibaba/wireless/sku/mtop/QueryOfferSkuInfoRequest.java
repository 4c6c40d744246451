/*
 * Request object that names the queryOfferSkuInfo API at version 1.0, with NEED_ECODE and
 * NEED_SESSION false. operateList, offerId and offerScene start as null and are filled through
 * setters, and there is no validation.
 */
package com.alibaba.wireless.sku.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryOfferSkuInfoRequest implements IMTOPDataObject {
    /**
     * These settings are private but have setters, so an instance can be given a different API
     * name or version.
     */
    private String API_NAME = "mtop.1688.wosc.offerdetailservice.queryOfferSkuInfo";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    private String operateList = null;
    /**
     * The id is kept as a String here, while BaseDataModel holds offerId as a long.
     */
    private String offerId = null;
    private String offerScene = null;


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

    public String getOperateList() {
        return operateList;
    }

    public void setOperateList(String operateList) {
        this.operateList = operateList;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferScene() {
        return offerScene;
    }

    public void setOfferScene(String offerScene) {
        this.offerScene = offerScene;
    }

}
