/*
 * Holds one category payload as a mutable mtop data object: a flag and a list of WNCategory
 * entries, each behind a plain getter and setter that store values without checks or copying.
 */
package com.alibaba.wireless.winport.mtop.category.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNCategoryContent implements IMTOPDataObject {
    private boolean isUserDefined;
    private List<WNCategory> categoryModelList;

    public boolean isUserDefined() {
        return isUserDefined;
    }

    public void setUserDefined(boolean isUserDefined) {
        this.isUserDefined = isUserDefined;
    }

    public List<WNCategory> getCategoryModelList() {
        return categoryModelList;
    }

    public void setCategoryModelList(List<WNCategory> categoryModelList) {
        this.categoryModelList = categoryModelList;
    }
}
