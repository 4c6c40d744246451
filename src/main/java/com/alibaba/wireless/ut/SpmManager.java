package com.alibaba.wireless.ut;

import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;

import java.util.HashMap;

/**
 * Takes the spm that a web page reports and files it with SpmDataCenter: its spm-cnt for the
 * current page, its spm-pre as the spm-url of what comes next.
 */
public class SpmManager {

    private static final SpmManager INSTANCE = new SpmManager();

    public static SpmManager getInstance() {
        return INSTANCE;
    }

    public void addSpmCnt(String spmCnt, String source) {
        SpmDataCenter.getInstance().addSpm(PageUtil.getPageName(), spmCnt, source, "page");
    }

    public void setSpm_pre(String spmPre, String source) {
        SpmDataCenter.getInstance().setSpmPre(spmPre, source);
    }

    /** Files the spm of a view of the current page, under the view's name. */
    public void addViewSpmCnt(String viewName, String spmCnt, String source) {
        SpmDataCenter.getInstance().addSpm(viewName, spmCnt, source, "view");
    }

    public HashMap<String, String> getSpmPageValues(String pageName) {
        return SpmDataCenter.getInstance().getSpmPageValues(pageName);
    }

    /** the spm of a page's component at a list position (-1: none) */
    public HashMap<String, String> getSpmViewValues(String pageName, String componentName, int position) {
        return SpmDataCenter.getInstance().getSpmViewValues(pageName, componentName, position);
    }

    public HashMap<String, String> getSpmViewValues(String pageName, String componentName, String spmd) {
        return SpmDataCenter.getInstance().getSpmViewValues(pageName, componentName, spmd);
    }
}
