package com.alibaba.wireless.ut.spm.model;

/**
 * The C part of a view's spm, registered under the view key, reported as "spmView".
 */
public class ViewSpmModel extends BaseSpmModel {
    private String viewName;
    private String spmValue;
    private String source;

    public ViewSpmModel(String viewName, String spmValue, String source) {
        this.viewName = viewName;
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
        return "spmView";
    }
}
