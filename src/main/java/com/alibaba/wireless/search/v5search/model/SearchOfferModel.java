package com.alibaba.wireless.search.v5search.model;

/**
 * One offer of the search result list: its id, title, price and picture, the page it was found
 * on, and whether its find-same and find-similar entries are open.
 */
public class SearchOfferModel {
    private long offerID;
    private String title;
    private String price;
    private String imgUrl;
    private String pageId;
    private DesignModel sameDesign;
    private DesignModel similarDesign;

    /**
     * A find-same or find-similar entry of an offer.
     */
    public static class DesignModel {
        private boolean enable;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }

    public long getOfferID() {
        return offerID;
    }

    public void setOfferID(long offerID) {
        this.offerID = offerID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public DesignModel getSameDesign() {
        return sameDesign;
    }

    public void setSameDesign(DesignModel sameDesign) {
        this.sameDesign = sameDesign;
    }

    public DesignModel getSimilarDesign() {
        return similarDesign;
    }

    public void setSimilarDesign(DesignModel similarDesign) {
        this.similarDesign = similarDesign;
    }
}
