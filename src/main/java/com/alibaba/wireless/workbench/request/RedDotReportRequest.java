package com.alibaba.wireless.workbench.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reports that the buyer opened the my-page, so the red dot is cleared.
 */
public class RedDotReportRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.myali.reddot.report";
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
