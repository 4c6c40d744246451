package com.alibaba.wireless.cybertron.snack.mtop;

/**
 * Plain request bean for an mtop call; every field can be replaced through its setter, and cid,
 * methodName and params stay null until set.
 */
public class ReportAppPushRequest {
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";

    private String VERSION = "1.0";

    /**
     * Both flags default to false, so the request carries no ecode or session requirement unless a
     * caller turns them on.
     */
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    private String cid = null;

    private String methodName = null;

    private String params = null;

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public void setAPI_NAME(String aPI_NAME) {
        this.API_NAME = aPI_NAME;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public void setVERSION(String vERSION) {
        this.VERSION = vERSION;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        this.NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        this.NEED_SESSION = nEED_SESSION;
    }

    public String getCid() {
        return cid;
    }
    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMethodName() {
        return methodName;
    }
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getParams() {
        return params;
    }
    public void setParams(String params) {
        this.params = params;
    }

}
