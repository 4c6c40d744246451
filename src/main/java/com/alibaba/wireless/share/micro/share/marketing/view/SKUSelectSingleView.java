/*
 * Shows a vertical list of SKU tab entries inside an inflated layout. setData hands one list to
 * both the adapter and this view, so getDataSize reports what the adapter shows, and setListener
 * passes item clicks through to the adapter.
 */
package com.alibaba.wireless.share.micro.share.marketing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.share.micro.share.marketing.adapter.SKUSelectAdapter;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnItemClickListener;
import com.alibaba.wireless.share.micro.share.marketing.model.SKUTabInfo;
import com.alibaba.wireless.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SKUSelectSingleView extends LinearLayout {

    private RecyclerView mRecyclerView;
    private SKUSelectAdapter mAdapter;
    /**
     * Starts empty, so getDataSize returns 0 until setData replaces it.
     */
    private List<SKUTabInfo> mData = new ArrayList<>();

    public SKUSelectSingleView(Context context) {
        super(context);
        init();
    }

    public SKUSelectSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflated without attaching, then added with full width and wrapped height so these
        // layout params apply to the root.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.sku_select_single_layout, this, false);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.sku_price_select_single_dimen_rv);
        mAdapter = new SKUSelectAdapter(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Stores the caller's list reference itself and gives that same reference to the adapter.
     */
    public void setData(List<SKUTabInfo> data) {
        mData = data;
        mAdapter.setData(mData);
    }

    /**
     * Counts the list given last to setData, or 0 before any.
     */
    public int getDataSize() {
        return mData.size();
    }

    /**
     * The listener lives in the adapter, which reports each item click to it.
     */
    public void setListener(OnItemClickListener listener) {
        mAdapter.setListener(listener);
    }
}
