package com.alibaba.wireless.search.v6search.holder;

/**
 * The merged-supplier row of the offer list; its listener is told when the row is tapped.
 */
public class MergeSupplierOfferViewHolder {

    public interface ClickMergeSupplierHolderListener {
        void onClick();
    }
}
