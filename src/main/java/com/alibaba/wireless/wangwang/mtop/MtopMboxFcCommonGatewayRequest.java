/*
 * Request object for the API mtop.mbox.fc.common.gateway at version 2.0, with a session required
 * and ECODE off by default. Callers fill fcGroup, serviceName, fcName, version and params, all of
 * which stay null until set. The upper-case API_NAME, VERSION, NEED_ECODE and NEED_SESSION values
 * are ordinary instance fields with setters, so each request instance can change them on its own.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMboxFcCommonGatewayRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.mbox.fc.common.gateway";

    /**
     * This is the API version; it is separate from the lower-case version field below, and nothing
     * links the two.
     */
    private String VERSION = "2.0";

    /**
     * False here, while every other request class in this package defaults it to true.
     */
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;


    private String fcGroup = null;
    private String serviceName = null;
    /**
     * A String rather than the Object used by StandardRequest, so structured arguments must be
     * passed already encoded as text.
     */
    private String params = null;
    private String version = null;
    private String fcName = null;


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
    public String getFcGroup() {
        return fcGroup;
    }
    public void setFcGroup(String fcGroup) {
        this.fcGroup = fcGroup;
    }
    public String getServiceName() {
        return serviceName;
    }
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
    public String getParams() {
        return params;
    }
    public void setParams(String params) {
        this.params = params;
    }
    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public String getFcName() {
        return fcName;
    }
    public void setFcName(String fcName) {
        this.fcName = fcName;
    }


}
