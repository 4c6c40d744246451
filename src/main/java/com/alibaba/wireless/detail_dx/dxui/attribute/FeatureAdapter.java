/*
 * Supplies rows for a list widget, one per OfferFeature. Each row shows the feature's name in the
 * key view and its value, with the unit appended when present, in the value view. bind replaces
 * the list and asks attached views to redraw. Before bind is called the adapter reports zero rows.
 * Rows are recycled through a VH holder stored in each row's tag.
 */
package com.alibaba.wireless.detail_dx.dxui.attribute;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFeature;

import java.util.List;

public class FeatureAdapter extends BaseAdapter{
    private final LayoutInflater inflater;
    /**
     * Stays null until bind is called; getCount and getItem treat null as an empty list.
     */
    private List<OfferFeature> features;

    public FeatureAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return features != null ? features.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return features != null ? features.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        VH vh;
        // A new row is inflated and its two TextViews are cached in a VH tag. A recycled row
        // reuses its tag, so convertView must be a row built by this adapter.
        if (convertView == null) {
            view = inflater.inflate(R.layout.cbu_detail_feature_popup_item, parent, false);
            vh = new VH();
            vh.tvKey = (TextView) view.findViewById(R.id.tv_key);
            vh.tvVal = (TextView) view.findViewById(R.id.tv_val);
            view.setTag(vh);
        }else {
            view = convertView;
            vh = (VH) view.getTag();
        }
        OfferFeature feature = features.get(position);
        vh.tvKey.setText(feature.getName());
        String valTxt;
        // The unit is appended with no separator, so value "5" and unit "kg" show as "5kg". An
        // empty or null unit leaves the value alone.
        if (TextUtils.isEmpty(feature.getUnit())) {
            valTxt = feature.getValue();
        }else{
            valTxt = feature.getValue() + feature.getUnit();
        }
        vh.tvVal.setText(valTxt);
        return view;
    }
    public void bind(List<OfferFeature> features) {
        // Only the reference is stored, and notifyDataSetChanged makes attached views query count
        // and rows again.
        this.features = features;
        notifyDataSetChanged();
    }
    private static final class VH {
        public TextView tvKey;
        public TextView tvVal;
    }
}
