/*
 * Holds one contract count, kept as a string, together with its status label and a link;
 * DealListModel carries one of these as the overall total.
 */
package com.alibaba.wireless.workbench.component2020.user.data;

public class AllContractCount {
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
