/*
 * Mutable holder for the parameters of an offer query: callers fill it through setters and read it
 * back through getters. No member validates, derives or copies values, so strings stay null, ints
 * 0 and flags false until set.
 */
package com.alibaba.wireless.winport.model;

public class WNOfferQueryParams {
    // 查询scene
    private String scene;
    // 排序方式
    private String sortType;
    /**
     * Page size and page position are stored as given; nothing here checks for zero or negative
     * values, and both default to 0.
     */
    private int pageCount;
    private int pageIndex;
    // 关键词
    private String keywords;
    // 标题
    private String title;
    // 类目id
    private String catId;
    // 类目
    private String catPid;
    /**
     * Kept as a raw int with no allowed range checked here; defaults to 0 when never set.
     */
    private int offerType;
    // 是否是无线端商品
    private boolean isMobileOfferFilter;
    // 是否只查询用户模块上选中的
    private boolean isUserDefined;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getOfferType() {
        return offerType;
    }

    public void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    public String getTitle() {
        return title;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatPid() {
        return catPid;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getSortType() {
        return sortType;
    }

    public boolean isUserDefined() {
        return isUserDefined;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCatPid(String catPid) {
        this.catPid = catPid;
    }

    public boolean isMobileOfferFilter() {
        return isMobileOfferFilter;
    }

    /**
     * The boolean setters drop the field's is prefix (setMobileOfferFilter, setUserDefined) while
     * the getters keep it.
     */
    public void setMobileOfferFilter(boolean mobileOfferFilter) {
        isMobileOfferFilter = mobileOfferFilter;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setUserDefined(boolean userDefined) {
        isUserDefined = userDefined;
    }
}
