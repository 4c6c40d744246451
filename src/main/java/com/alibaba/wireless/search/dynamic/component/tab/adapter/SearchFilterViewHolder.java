/*
 * Holds the views of one quick-filter chip and paints it from a SearchFilterPOJO: the name as
 * text, the selected flag as both the view's selected state and its text colour, and an optional
 * icon loaded through the image service.
 */
package com.alibaba.wireless.search.dynamic.component.tab.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.mvvm.view.NestListView;
import com.alibaba.wireless.search.dynamic.component.tab.SearchFilterPOJO;

public class SearchFilterViewHolder extends NestListView.ViewHolder {
    private ImageService imageService;
    private TextView textView;
    private PhenixImageView specialIcon;

    public SearchFilterViewHolder(View itemView) {
        super(itemView);
        imageService = ServiceManager.get(ImageService.class);
        initView(itemView);
    }

    private void initView(View view) {
        textView = (TextView) view.findViewById(R.id.v8_search_quick_filter_attribute_tv);
        // The background is a selector drawable, so the setSelected call in setData switches its
        // look along with the text colour.
        textView.setBackgroundResource(filterItemDrawable());
        specialIcon = (PhenixImageView) view.findViewById(R.id.v8_search_quick_filter_attribute_iv);
    }

    public void setData(SearchFilterPOJO pojo) {
        if (pojo == null) {
            return;
        }
        textView.setText(pojo.name);
        textView.setSelected(pojo.selected);
        if (pojo.selected) {
            textView.setTextColor(getSelectedTextColor());
        } else {
            textView.setTextColor(getNormalTextColor());
        }
        // 图片加载（特殊标识）
        if (!TextUtils.isEmpty(pojo.icon)) {
            // Binding happens only for a non-empty icon; otherwise the icon view is left as it
            // was.
            imageService.bindImage(specialIcon, pojo.icon);
        }
    }


    /**
     * Protected hooks so subclasses can replace the chip background and the normal and selected
     * text colours.
     */
    protected int filterItemDrawable() {
        return R.drawable.v6_search_quick_filter_attribute_bg_selector;
    }

    protected int getNormalTextColor() {
        return Color.parseColor("#333333");
    }

    protected int getSelectedTextColor() {
        return Color.parseColor("#FF7300");
    }
}
