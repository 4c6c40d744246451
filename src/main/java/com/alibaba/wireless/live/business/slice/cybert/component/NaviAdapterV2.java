/*
 * Adapter for the horizontal navigation list that keeps the base adapter's holders but lets each
 * item size its own width instead of filling the row.
 */
package com.alibaba.wireless.live.business.slice.cybert.component;

import android.view.ViewGroup;

import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;

public class NaviAdapterV2 extends RocBaseAdapter {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // This overrides whatever width the inflated item's layout params had, so the cards sit
        // side by side in the horizontal list.
        holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return holder;
    }
}
