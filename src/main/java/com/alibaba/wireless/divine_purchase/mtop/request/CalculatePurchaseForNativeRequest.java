/*
 * Holds a price-calculation MTOP request: the API name, version, ecode flag and session flag are
 * preset fields with matching getters and setters, and dataJson carries the request body.
 */
package com.alibaba.wireless.divine_purchase.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CalculatePurchaseForNativeRequest implements IMTOPDataObject {

    // 算价接口
    private String API_NAME = "com.alibaba.china.buy.service.purchase.MtopVersionOnePurchaseService.calculatePurchaseForNative";
    private String VERSION = "1.0";
    /**
     * Both flags default to true and can be switched off per request through their setters.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Starts null; nothing here fills it except setDataJson.
     */
    private String dataJson = null;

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

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }
}
