package com.alibaba.wireless.roc.model;

import java.io.Serializable;

/**
 * One script a page depends on: its CDN url, its text once loaded, and a local bundle that stands
 * in for it.
 */
public class CombineDependDO implements Serializable {

    private String cdnurl;
    private String templateStr;
    private String localTempJsbundle;

    public String getCdnurl() {
        return cdnurl;
    }

    public void setCdnurl(String cdnurl) {
        this.cdnurl = cdnurl;
    }

    public String getTemplateStr() {
        return templateStr;
    }

    public void setTemplateStr(String templateStr) {
        this.templateStr = templateStr;
    }

    public String getLocalTempJsbundle() {
        return localTempJsbundle;
    }

    public void setLocalTempJsbundle(String localTempJsbundle) {
        this.localTempJsbundle = localTempJsbundle;
    }
}
