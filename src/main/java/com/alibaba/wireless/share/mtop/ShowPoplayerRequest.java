/*
 * Holds the parameters of one mtop request. The API name, version and two flags default to a
 * widget-service JSON component call at version 1.0 that needs neither ecode nor session. Callers
 * fill methodName, params and cid through setters before sending.
 */
package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShowPoplayerRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * These three start as null and stay null unless the matching setter is called. They carry the
     * per-call payload, while the upper-case fields describe the endpoint.
     */
    private String methodName;
    private String params;
    private String cid;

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

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
