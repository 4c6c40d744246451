/*
 * Holds a list row's WNOfferRowView, found once when the holder is made, so WNOfferAdapter binds
 * offer data without searching the view tree again.
 */
package com.alibaba.wireless.winport.adapter.offer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.winport.uikit.widget.offer.WNOfferRowView;

public class WNOfferListViewHolder extends RecyclerView.ViewHolder {

    public WNOfferListViewHolder(View v) {
        super(v);
        mOfferRowView = (WNOfferRowView) v.findViewById(R.id.adapter_wn_offer_row_view);
    }

    public WNOfferRowView mOfferRowView;


}
