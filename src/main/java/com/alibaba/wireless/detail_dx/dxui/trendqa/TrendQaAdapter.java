/*
 * Supplies rows for the trend tip list. bind stores the TipItem list and notifies the ListView,
 * and getView fills each row's key and value text from the item's title and content. Rows are
 * recycled, and a VH holder stored in the view tag keeps their two TextViews.
 */
package com.alibaba.wireless.detail_dx.dxui.trendqa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail_dx.component.trendchart.ChartComponentData;

import java.util.List;

public class TrendQaAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<ChartComponentData.TipItem> list;

    public TrendQaAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Before bind is called the list is null, so the adapter reports zero rows and getItem
        // returns null.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (list != null ? list.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh = null;
        // A row is inflated only when none is recycled. Its holder is stored as the tag, so reused
        // rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cbu_detail_trend_qa_item, parent, false);
            convertView.setClickable(false);
            vh = new VH();
            vh.tvKey = (TextView) convertView.findViewById(R.id.tv_key);
            vh.tvVal = (TextView) convertView.findViewById(R.id.tv_val);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }

        vh.tvKey.setText(list.get(position).title);
        vh.tvVal.setText(list.get(position).content);
        // Row 0 hides its key and shows only its content; TrendQAEventHandler already shows item
        // 0's title as the board title.
        vh.tvKey.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    /**
     * Stores the caller's list reference and tells the attached ListView to redraw all rows.
     */
    public void bind(List<ChartComponentData.TipItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private final static class VH {
        public TextView tvKey;
        public TextView tvVal;
    }
}
