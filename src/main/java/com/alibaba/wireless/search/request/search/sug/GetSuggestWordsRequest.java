package com.alibaba.wireless.search.request.search.sug;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for the suggestion words of a keyword.
 */
public class GetSuggestWordsRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.search.suggest.getSuggestWords";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String keywords = null;
    private String type = null;
    private String appName = null;
    private boolean integrateTrace = false;
    private boolean isWithoutDaCu = false;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isIntegrateTrace() {
        return integrateTrace;
    }

    public void setIntegrateTrace(boolean integrateTrace) {
        this.integrateTrace = integrateTrace;
    }

    public boolean isWithoutDaCu() {
        return isWithoutDaCu;
    }

    public void setWithoutDaCu(boolean withoutDaCu) {
        isWithoutDaCu = withoutDaCu;
    }
}
