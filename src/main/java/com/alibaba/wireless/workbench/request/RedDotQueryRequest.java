package com.alibaba.wireless.workbench.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks whether the buyer's my-page red dot is to show; the answer's data.queryRes says so.
 */
public class RedDotQueryRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.myali.reddot.query";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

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
}
