/*
 * Request object with the same fields and defaults as StandardRequest: the login-required widget
 * service API at version 2.0, with ECODE and session on. Its cid, methodName and params stay null
 * until the caller sets them.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UpdateMsgOpenStatusRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String methodName = null;
    /**
     * An Object, so a caller can pass a structured value instead of text; the class stores it
     * without any check.
     */
    private Object params = null;
    private String cid = null;


    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String api_name) {
        API_NAME = api_name;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String version) {
        VERSION = version;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean need_ecode) {
        NEED_ECODE = need_ecode;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean need_session) {
        NEED_SESSION = need_session;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
