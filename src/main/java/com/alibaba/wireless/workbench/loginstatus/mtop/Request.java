package com.alibaba.wireless.workbench.loginstatus.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks the server which user the current session belongs to; it needs the session.
 */
public class Request implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.member.login.status";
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
