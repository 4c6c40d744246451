package com.alibaba.wireless.search.aksearch.feedback.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for the feedback causes offered for an offer in a search, by app, scenario, query and place.
 */
public class GetFeedbackSelectionRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.search.feedback.selection";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public GetFeedbackSelectionRequest(String appName, String scenario) {
        this.appName = appName;
        this.scenario = scenario;
    }

    private String appName;

    private String scenario;

    private String query;

    private String province;

    private String city;

    private String offerId;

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

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

}
