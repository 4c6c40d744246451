/*
 * Plain mutable holder for an mtop request. The API name, version and both flags start with fixed
 * values, while cid, methodName and params start as null and change only through their setters.
 */
package com.alibaba.wireless.cybertron.snack.mtop;

public class ReportAppPushRequest {
    /**
     * These are instance fields rather than constants, so each request can override the API name
     * and version through setAPI_NAME and setVERSION.
     */
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";

    private String VERSION = "1.0";

    /**
     * Both flags default to false, so a request asks for neither ecode nor a session unless a
     * setter turns it on.
     */
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    private String cid = null;

    private String methodName = null;

    private String params = null;

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public void setAPI_NAME(String apiName) {
        this.API_NAME = apiName;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public void setVERSION(String version) {
        this.VERSION = version;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean needEcode) {
        this.NEED_ECODE = needEcode;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean needSession) {
        this.NEED_SESSION = needSession;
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
