/*
 * Holds a private apply URL behind accessors and a public summary; both start null.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

public class H5Model {

    private String applyUrl;
    public String summary;

    public String getApplyUrl() {
        return applyUrl;
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }
}
