package com.alibaba.wireless.search.v6search.model;

/**
 * One row of the v6 search result list: the offer it shows and the result page it came from.
 */
public class V6SearchItemModel {
    private V6SearchOfferModel searchOfferModel;
    private String pageId;

    public V6SearchOfferModel getSearchOfferModel() {
        return searchOfferModel;
    }

    public void setSearchOfferModel(V6SearchOfferModel searchOfferModel) {
        this.searchOfferModel = searchOfferModel;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
