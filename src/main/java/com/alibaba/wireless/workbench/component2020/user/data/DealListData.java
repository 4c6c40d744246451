/*
 * Carries the payload of the contract-count query: response headers, an HTTP status code kept as a
 * string, the count model and a page value.
 */
package com.alibaba.wireless.workbench.component2020.user.data;

import android.text.TextUtils;

public class DealListData {
    private DealListHeaders headers;

    private String httpStatusCode;

    private DealListModel model;

    private String page;

    public void setHeaders(DealListHeaders headers) {
        this.headers = headers;
    }

    public DealListHeaders getHeaders() {
        return headers;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public String getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setModel(DealListModel model) {
        this.model = model;
    }

    public DealListModel getModel() {
        return model;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }

    /**
     * Compares the status code text with "200"; a null code or any other value, such as "500",
     * reports failure.
     */
    public boolean isSuccess() {
        return TextUtils.equals(httpStatusCode, "200");
    }
}
