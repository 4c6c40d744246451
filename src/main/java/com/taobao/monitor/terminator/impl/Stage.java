// Stand-in for the white-page detector's page record (com.taobao.monitor.terminator.impl): a page
// visit's stages, the error codes and page facts the stage model gathered, and the reasons its analyzer
// found, as handed to stage observers.
package com.taobao.monitor.terminator.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Stage {

    private final String pageName;
    private final String url;
    private final List<StageElement> elements = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final List<String> netErrors = new ArrayList<>();
    private final Map<String, Object> appendInfo = new HashMap<>();
    private String pageType;
    private String redirectUrl;
    private long duration;
    private Map<String, ?> appearance;
    private boolean hasWeakNet;
    private Reasons reasons;

    public Stage(String pageName, String url) {
        this.pageName = pageName;
        this.url = url;
    }

    public String getPageName() {
        return pageName;
    }

    public String getUrl() {
        return url;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getPageType() {
        return pageType;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void addElement(StageElement element) {
        elements.add(element);
    }

    public List<StageElement> getElements() {
        return elements;
    }

    public void addAppendInfo(String key, Object value) {
        appendInfo.put(key, value);
    }

    public Map<String, Object> getAppendInfo() {
        return appendInfo;
    }

    /** an error of the page's business (bizType_errorCode) */
    public void addErrorCode(String bizType, String errorCode) {
        errors.add(bizType + "_" + errorCode);
    }

    public List<String> getErrors() {
        return errors;
    }

    public void addNetError(String errorCode) {
        netErrors.add(errorCode);
    }

    public List<String> getNetErrors() {
        return netErrors;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setAppearance(Map<String, ?> appearance) {
        this.appearance = appearance;
    }

    public Map<String, ?> getAppearance() {
        return appearance;
    }

    public void setHasWeakNet(boolean hasWeakNet) {
        this.hasWeakNet = hasWeakNet;
    }

    public boolean hasWeakNet() {
        return hasWeakNet;
    }

    public void setReasons(Reasons reasons) {
        this.reasons = reasons;
    }

    public Reasons getReasons() {
        return reasons;
    }

    /** the record is done with once its observers were told: its stages are let go */
    public void recycle() {
        elements.clear();
    }
}
