/*
 * Holds the fields of one request to the getJsonComponent widget API, version 1.0, with a session
 * required and NEED_ECODE off. Callers fill cid, methodName and params before handing it to the
 * proxy, and plain getters and setters expose every field, including the API name and version
 * defaults.
 */
package com.alibaba.wireless.home.homepage.industry.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetJsonComponentRequest implements IMTOPDataObject {

    private String API_NAME="mtop.taobao.widgetService.getJsonComponent";
    private String VERSION="1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    private String methodName = null;
    /**
     * Params is a JSON string, not an object; DataFetcher passes "{}" or a two-field object here.
     */
    private String params = null;
    /**
     * The cid takes the form name:name, for example getSubscribeCatgorys:getSubscribeCatgorys.
     */
    private String cid = null;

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

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

}
