package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Offers like the ones a search found (I2I).
 */
public class Mtop1688I2iServiceGetI2IResultRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.i2iService.getI2IResult";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String keywords;
    private long categoryId;
    private String deviceId;
    private long beginPage;
    private long pageSize;
    private String userAgent;
    private boolean showRelativeWords;
    private String i2iOfferIds;
    private String lastLoginMemberId;
    private String pageId;
    private String sortType;
    private boolean descendOrder;
    private String appVersion;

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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getBeginPage() {
        return beginPage;
    }

    public void setBeginPage(long beginPage) {
        this.beginPage = beginPage;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public boolean isShowRelativeWords() {
        return showRelativeWords;
    }

    public void setShowRelativeWords(boolean showRelativeWords) {
        this.showRelativeWords = showRelativeWords;
    }

    public String getI2iOfferIds() {
        return i2iOfferIds;
    }

    public void setI2iOfferIds(String i2iOfferIds) {
        this.i2iOfferIds = i2iOfferIds;
    }

    public String getLastLoginMemberId() {
        return lastLoginMemberId;
    }

    public void setLastLoginMemberId(String lastLoginMemberId) {
        this.lastLoginMemberId = lastLoginMemberId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public boolean isDescendOrder() {
        return descendOrder;
    }

    public void setDescendOrder(boolean descendOrder) {
        this.descendOrder = descendOrder;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
