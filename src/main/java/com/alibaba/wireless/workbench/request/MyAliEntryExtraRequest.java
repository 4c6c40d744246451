/*
 * Request object for a single call, implementing mtopsdk's IMTOPDataObject. It holds the API name
 * "mtop.alibaba.plugin.getextradata", version "1.0", two flags that both start false, and an
 * untyped params payload. Every field has a plain getter and setter, so a caller can change any of
 * them before the object is sent.
 */
package com.alibaba.wireless.workbench.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyAliEntryExtraRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.alibaba.plugin.getextradata";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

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

    /**
     * Starts as null, and nothing in this class sets it, so the request carries no parameters
     * unless setParams is called.
     */
    private Object params;

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
