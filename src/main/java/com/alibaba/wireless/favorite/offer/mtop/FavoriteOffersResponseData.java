package com.alibaba.wireless.favorite.offer.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One page of favorite offers: the page number, the total count and the offers of the page.
 */
public class FavoriteOffersResponseData implements IMTOPDataObject {

    private int totalCount;
    private int pageIndex;
    private List<FavoriteOffer> modelList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<FavoriteOffer> getModelList() {
        return modelList;
    }

    public void setModelList(List<FavoriteOffer> modelList) {
        this.modelList = modelList;
    }
}
