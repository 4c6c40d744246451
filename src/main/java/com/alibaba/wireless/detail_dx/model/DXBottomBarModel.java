/*
 * Wraps the list of bottom-bar operate items and answers size questions about it, treating a null
 * list as empty.
 */
package com.alibaba.wireless.detail_dx.model;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;

import java.util.List;

public class DXBottomBarModel {
    private List<OfferOperateBar> bottomOperateItems;

    public List<OfferOperateBar> getBottomOperateItems() {
        return bottomOperateItems;
    }

    public void setBottomOperateItems(List<OfferOperateBar> bottomOperateItems) {
        this.bottomOperateItems = bottomOperateItems;
    }

    /**
     * Returns false for a null list and for any size other than exactly one.
     */
    public boolean isSingleOperateItem() {
        return bottomOperateItems != null && bottomOperateItems.size() == 1;
    }

    /**
     * Reports a null list as zero items, so callers can count without a null check.
     */
    public int getOperateItemSize() {
        return bottomOperateItems == null ? 0 : bottomOperateItems.size();
    }
}
