/*
 * ListView adapter that shows one row per certificate: its name, icon, issuing organization and
 * expiry. bind() swaps in a new list and triggers a refresh, and until the first bind the adapter
 * reports zero rows. Rows are recycled through a view holder stored as each row view's tag.
 */
package com.alibaba.wireless.detail_dx.dxui.certificate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

import java.util.List;

public class CertificateAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * This is null until bind() is called, and getCount and getItem treat null as an empty list.
     */
    private List<CertificateDetailModel> list;

    public CertificateAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int location) {
        return list != null ? list.get(location) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cbu_detail_certificate_popup_item_new, parent, false);
            convertView.setClickable(false);
            vh = new VH();
            vh.certName = (TextView) convertView.findViewById(R.id.cert_name);
            vh.iconUrl = (AlibabaImageView) convertView.findViewById(R.id.cert_icon);
            vh.certOrganized = (TextView) convertView.findViewById(R.id.cert_organized);
            vh.certExpire = (TextView) convertView.findViewById(R.id.cert_expire);
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }
        vh.certName.setText(list.get(position).getCertName());
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(vh.iconUrl, list.get(position).getIconUrl());
        vh.certOrganized.setText(list.get(position).getCertOrganization());
        // A null or empty expiry shows "-", so a recycled row never keeps the previous row's date.
        if (TextUtils.isEmpty(list.get(position).getCertExpire())) {
            vh.certExpire.setText("-");
        } else {
            vh.certExpire.setText(list.get(position).getCertExpire());
        }
        return convertView;
    }

    /**
     * Stores the given list reference and notifies observers so the list redraws; passing null
     * empties the view.
     */
    public void bind(List<CertificateDetailModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so findViewById runs only once per inflated row.
     */
    private static final class VH {
        public TextView certName;
        public AlibabaImageView iconUrl;
        public TextView certOrganized;
        public TextView certExpire;
    }
}
