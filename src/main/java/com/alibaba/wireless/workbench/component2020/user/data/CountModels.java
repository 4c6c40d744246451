/*
 * Holds one per-status contract count as a string with its status label and link; DealListModel
 * keeps a list of these, and MyOrderComponentV11 parses each count with Integer.parseInt.
 */
package com.alibaba.wireless.workbench.component2020.user.data;

public class CountModels {
    private String count;

    private String statusName;

    private String url;

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
