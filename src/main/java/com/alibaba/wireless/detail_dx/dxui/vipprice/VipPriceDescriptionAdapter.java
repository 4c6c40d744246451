/*
 * Feeds the VIP price explanation list. bind stores a fastjson JSONArray of question and answer
 * objects and notifies the ListView. getView shows each object's question as the key and its
 * answer as the value in a recycled row.
 */
package com.alibaba.wireless.detail_dx.dxui.vipprice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;

public class VipPriceDescriptionAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private JSONArray list;

    public VipPriceDescriptionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is null until bind is called, so the adapter reports zero rows.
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
        // A row is inflated only when none is recycled, and its holder is kept in the tag for
        // reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cbu_detail_vip_price_desc_item, parent, false);
            convertView.setClickable(false);
            vh = new VH();
            vh.tvKey = (TextView) convertView.findViewById(R.id.tv_key);
            vh.tvVal = (TextView) convertView.findViewById(R.id.tv_val);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }

        // Each element must be a JSON object. A missing question or answer key comes back as null
        // from getString, which leaves that text empty.
        JSONObject val = list.getJSONObject(position);
        vh.tvKey.setText(val.getString("question"));
        vh.tvVal.setText(val.getString("answer"));
        return convertView;
    }

    /**
     * Stores the array reference and redraws the attached list.
     */
    public void bind(JSONArray list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private final static class VH {
        public TextView tvKey;
        public TextView tvVal;
    }
}
