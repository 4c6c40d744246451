/*
 * Shows service entries as key and value text rows in a list. bind swaps in a new list and tells
 * the list view to redraw; before any bind, the adapter reports zero rows. Rows are recycled, with
 * a holder of the two text views cached in each row's tag.
 */
package com.alibaba.wireless.detail_dx.dxui.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.mro.R;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * This stays null until bind is called; getCount and getItem then treat the adapter as empty.
     */
    private List<ServiceDetailModel> list;

    public ServiceAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across a rebind with a different
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.cbu_detail_maibao_adapter_item, parent, false);
            convertView.setClickable(false);
            holder = new VH();
            holder.tvKey = (TextView) convertView.findViewById(R.id.tv_key);
            holder.tvVal = (TextView) convertView.findViewById(R.id.tv_val);
            // Caching the holder in the tag lets recycled rows skip findViewById. The else branch
            // relies on every recycled view having been created here.
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }

        // The list is non-null here, because getCount returns 0 until bind supplies a list.
        holder.tvKey.setText(list.get(position).getServiceName());
        holder.tvVal.setText(list.get(position).getDescription());

        return convertView;
    }

    public void bind(List<ServiceDetailModel> result) {
        list = result;
        notifyDataSetChanged();
    }

    private static final class VH {
        public TextView tvKey;
        public TextView tvVal;
    }
}
