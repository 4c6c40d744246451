package com.alibaba.wireless.ut.spm.model;

/**
 * The B part of a page's spm, registered under the page name, reported as "spmPage".
 */
public class PageSpmModel extends BaseSpmModel {
    private String pageName;
    private String spmValue;
    private String source;

    public PageSpmModel(String pageName, String spmValue, String source) {
        this.pageName = pageName;
        this.spmValue = spmValue;
        this.source = source;
    }

    @Override
    public String getSpmValue() {
        return spmValue;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getName() {
        return "spmPage";
    }
}
