/*
 * Holds a grid cell's WNOfferColumnView, found once when the holder is made, so WNOfferAdapter
 * binds offer data without searching the view tree again.
 */
package com.alibaba.wireless.winport.adapter.offer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.winport.uikit.widget.offer.WNOfferColumnView;

public class WNOfferGridViewHolder extends RecyclerView.ViewHolder {

    public WNOfferGridViewHolder(View v) {
        super(v);
        mOfferColumnView = (WNOfferColumnView) v.findViewById(R.id.adapter_wn_offer_column_view);
    }

    public WNOfferColumnView mOfferColumnView;
}
