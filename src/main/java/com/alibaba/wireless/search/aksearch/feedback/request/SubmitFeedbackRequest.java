package com.alibaba.wireless.search.aksearch.feedback.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Sends the feedback a user gave on offers of a search (issuesStr: the offers' issues as JSON).
 */
public class SubmitFeedbackRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.search.feedback.submit";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public SubmitFeedbackRequest(String appName, String scenario) {
        this.appName = appName;
        this.scenario = scenario;
    }

    private String appName;

    private String scenario;

    private String query;

    private String province;

    private String city;

    private String issuesStr;

    private String lastQueryRequestId;

    private String requestId;

    private String sessionId;

    private String imageAddress;

    private String clientIp;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getScenario() {
        return scenario;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIssuesStr() {
        return issuesStr;
    }

    public void setIssuesStr(String issuesStr) {
        this.issuesStr = issuesStr;
    }

    public String getLastQueryRequestId() {
        return lastQueryRequestId;
    }

    public void setLastQueryRequestId(String lastQueryRequestId) {
        this.lastQueryRequestId = lastQueryRequestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getImageAddress() {
        return imageAddress;
    }

    public void setImageAddress(String imageAddress) {
        this.imageAddress = imageAddress;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

}
