package com.alibaba.wireless.divine.support.split;

/**
 * Error and warning counts of one page, url and log key, with when they were first and last seen.
 */
public class StatisticalBean {

    private String pageName;
    private String url;
    private String logKey;
    private String specialType;
    private int errorCnt;
    private int warnCnt;
    private long firstLogTime;
    private long lastUpdateLogTime;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogKey() {
        return logKey;
    }

    public void setLogKey(String logKey) {
        this.logKey = logKey;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public int getErrorCnt() {
        return errorCnt;
    }

    public void setErrorCnt(int errorCnt) {
        this.errorCnt = errorCnt;
    }

    public int getWarnCnt() {
        return warnCnt;
    }

    public void setWarnCnt(int warnCnt) {
        this.warnCnt = warnCnt;
    }

    public long getFirstLogTime() {
        return firstLogTime;
    }

    public void setFirstLogTime(long firstLogTime) {
        this.firstLogTime = firstLogTime;
    }

    public long getLastUpdateLogTime() {
        return lastUpdateLogTime;
    }

    public void setLastUpdateLogTime(long lastUpdateLogTime) {
        this.lastUpdateLogTime = lastUpdateLogTime;
    }
}
