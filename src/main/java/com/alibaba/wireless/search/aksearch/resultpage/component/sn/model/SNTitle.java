package com.alibaba.wireless.search.aksearch.resultpage.component.sn.model;

/**
 * The title row of a value group in the SN filter pop-up.
 */
public class SNTitle implements SNFilterPopupWindowItem {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
