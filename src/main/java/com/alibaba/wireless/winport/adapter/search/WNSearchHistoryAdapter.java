/*
 * Serves saved search-history records to an Android list as rows showing each record's key.
 * setSearchHistoryRecords swaps the backing list and refreshes the view. getView reuses recycled
 * rows through a ViewHolder kept in the view tag. It then binds text through getItem.
 */
package com.alibaba.wireless.winport.adapter.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.winport.model.WNSearchHistoryRecord;

import java.util.List;

public class WNSearchHistoryAdapter extends BaseAdapter{

    /**
     * May be null; getCount then reports 0 rows and getItem returns null.
     */
    private List<WNSearchHistoryRecord> mWNSearchHistoryRecords;

    private LayoutInflater mLayoutInflater;

    @Override
    public int getCount() {
        if (mWNSearchHistoryRecords == null || mWNSearchHistoryRecords.isEmpty()) {
            return 0;
        }
        return mWNSearchHistoryRecords.size();
    }

    @Override
    public WNSearchHistoryRecord getItem(int position) {
        if (mWNSearchHistoryRecords == null || mWNSearchHistoryRecords.isEmpty()) {
            return null;
        }
        // The modulo wraps out-of-range positions instead of throwing, e.g. size 3 and position 4
        // gives index 1; the empty check above keeps the modulo from dividing by zero.
        return mWNSearchHistoryRecords.get(position % mWNSearchHistoryRecords.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Created lazily from the first parent's context and reused for every later row.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        // A recycled view without a holder tag is treated like no view and inflated fresh.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_wn_search_item_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both top views are set on every bind because recycled rows keep the previous row's
        // visibility; only the first row shows the long top view.
        if (position == 0) {
            viewHolder.mTopShort.setVisibility(View.GONE);
            viewHolder.mTopLong.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTopShort.setVisibility(View.VISIBLE);
            viewHolder.mTopLong.setVisibility(View.GONE);
        }

        bindSearchHistoryData(position, viewHolder);
        return convertView;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up on the next redraw.
     */
    public void setSearchHistoryRecords(List<WNSearchHistoryRecord> historyRecords) {
        this.mWNSearchHistoryRecords = historyRecords;
        notifyDataSetChanged();
    }

    private void bindSearchHistoryData(int pos, ViewHolder viewHolder) {
        WNSearchHistoryRecord historyRecord = getItem(pos);
        if (historyRecord != null) {
            viewHolder.mTextView.setText(historyRecord.getKey());
        }
    }

    private class ViewHolder {
        public View mTopShort;
        public View mTopLong;
        public TextView mTextView;
        public ViewHolder(View view) {
            mTopLong = view.findViewById(R.id.adapter_wn_search_item_top_long);
            mTopShort = view.findViewById(R.id.adapter_wn_search_item_top_short);
            mTextView = (TextView) view.findViewById(R.id.adapter_wn_search_item_text);
        }
    }
}
