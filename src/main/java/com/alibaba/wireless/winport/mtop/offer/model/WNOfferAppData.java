/*
 * Carries the list-level settings sent with an offer page: sort and show types as strings plus
 * three flags, each read and written through a getter and setter. sortType can be turned into an
 * index with WNSortType.getSortIndexWithType, which maps null or unknown values to 0.
 */
package com.alibaba.wireless.winport.mtop.offer.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNOfferAppData implements IMTOPDataObject {
    private boolean isDiy;
    private String sortType;
    private String showType;
    private boolean showGap;
    private boolean hasMore;

    public boolean isDiy() {
        return isDiy;
    }

    public String getShowType() {
        return showType;
    }

    public String getSortType() {
        return sortType;
    }

    public void setShowGap(boolean isShowGap) {
        this.showGap = isShowGap;
    }

    public void setHasMore(boolean has) {
        this.hasMore = has;
    }

    public void setDiy(boolean diy) {
        isDiy = diy;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public boolean isShowGap() {
        return showGap;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
