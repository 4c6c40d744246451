package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The service filters of a keyword.
 */
public class OfferserviceGetfilterRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.offerservice.v2.getfilter";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String type;
    private String keywords;
    private long categoryId;
    private String filtId;
    private String verticalProductFlag;
    private String lastLoginMemberId;
    private String deviceId;
    private String appVersion;
    private String appName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getFiltId() {
        return filtId;
    }

    public void setFiltId(String filtId) {
        this.filtId = filtId;
    }

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }

    public String getLastLoginMemberId() {
        return lastLoginMemberId;
    }

    public void setLastLoginMemberId(String lastLoginMemberId) {
        this.lastLoginMemberId = lastLoginMemberId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }
}
