/*
 * Plain holder for an spm value and its source, reported under the name spmSite; both are stored
 * as passed, with no fallback or parsing.
 */
package com.alibaba.wireless.ut.spm.model;

public class SiteSpmModel extends BaseSpmModel {
    private String spmValue;
    private String source;

    public SiteSpmModel(String spmValue, String source) {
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
        return "spmSite";
    }
}
