/*
 * Bean for one draft-config mtop request. It holds the API name and version, ecode and session
 * flags, and the three query values dataKey, bizGroup and appName, each with a getter and setter.
 */
package com.alibaba.wireless.spacex.mtop;

import com.alibaba.wireless.net.IObjectNoProguard;

public class QRCodeGetDraftConfigDataRequest implements IObjectNoProguard {
    /**
     * API name and version are instance fields with setters, so one request can override them; the
     * defaults name the draft config API at version 1.0.
     */
    private String API_NAME = "mtop.1688.wireless.momo.qrcodegetdraftconfigdata";
    private String VERSION = "1.0";

    /**
     * Both flags default to false, and nothing in this class sets them otherwise.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * The query values start as null until set; requestGetDraftConfigData in AliMomoSyncRequestAPi
     * sets all three.
     */
    private String dataKey = null;
    private String bizGroup = null;
    private String appName = null;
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

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getBizGroup() {
        return bizGroup;
    }

    public void setBizGroup(String bizGroup) {
        this.bizGroup = bizGroup;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

}
