/*
 * Renders a list of SKUTabInfo entries as rows inflated from sku_select_single_item_layout. Row
 * taps are reported by position to an optional OnItemClickListener. The adapter starts with an
 * empty list, and setData replaces it and refreshes every row.
 */
package com.alibaba.wireless.share.micro.share.marketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mro.R;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnItemClickListener;
import com.alibaba.wireless.share.micro.share.marketing.model.SKUTabInfo;
import com.alibaba.wireless.share.micro.share.marketing.vh.SKUSelectViewHolder;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SKUSelectAdapter extends AliRecyclerAdapter {
    private List<SKUTabInfo> mData;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public SKUSelectAdapter(Context context){
        mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
    }

    public void setData(List<SKUTabInfo> data){
        // A null list is ignored, and the previous data stays shown.
        if(data == null){
            return;
        }
        // The caller's list is stored directly, so later changes to it show after the next notify.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }


    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View root = mLayoutInflater.inflate(R.layout.sku_select_single_item_layout, parent, false);
        return new SKUSelectViewHolder(root);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, final int position) {
        final SKUTabInfo skuTabInfo = mData.get(position);
        SKUSelectViewHolder skuSelectViewHolder = (SKUSelectViewHolder)holder;
        skuSelectViewHolder.setSkuInfo(skuTabInfo);
        // The click handler captures the position from bind time, and the listener receives that
        // index.
        skuSelectViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps do nothing.
                if(mListener != null){
                    mListener.onItemClick(position);
                }
            }
        });
    }
}
