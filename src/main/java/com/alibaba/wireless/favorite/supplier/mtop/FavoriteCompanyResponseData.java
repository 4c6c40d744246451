package com.alibaba.wireless.favorite.supplier.mtop;

import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One page of favorite companies: the page number, the total count and the companies of the page.
 */
public class FavoriteCompanyResponseData implements IMTOPDataObject {

    private int totalCount;
    private int pageIndex;
    @UIField
    private List<FavoriteCompany> modelList;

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

    public List<FavoriteCompany> getModelList() {
        return modelList;
    }

    public void setModelList(List<FavoriteCompany> modelList) {
        this.modelList = modelList;
    }
}
