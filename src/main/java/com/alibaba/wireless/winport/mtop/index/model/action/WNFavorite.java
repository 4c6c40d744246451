/*
 * Carries the reply to a favorite request as a mutable mtop data object: whether it is now
 * favorited, whether the call succeeded, and the favorite count, each behind a plain getter and
 * setter.
 */
package com.alibaba.wireless.winport.mtop.index.model.action;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNFavorite implements IMTOPDataObject {
    private boolean faved;
    private boolean isSuccess;
    private int beFavedCount;

    public boolean isFaved() {
        return faved;
    }

    public void setFaved(boolean faved) {
        this.faved = faved;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getBeFavedCount() {
        return beFavedCount;
    }

    public void setBeFavedCount(int beFavedCount) {
        this.beFavedCount = beFavedCount;
    }
}
