/*
 * Binds one filter tag to a chip-style TextView: the constructor applies the chip background, and
 * updateDate sets the text, the selected state and the text colour. Subclasses can override the
 * three protected hooks to restyle the chip.
 */
package com.alibaba.wireless.search.v6search.filter.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.view.NestListView;
import com.alibaba.wireless.search.v6search.filter.model.SearchFilterTagModel;

public class SearchFilterViewHolder extends NestListView.ViewHolder {

    protected TextView textView;

    public SearchFilterViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.v6_search_filter_attribute_tv);
        textView.setBackgroundResource(getFilterItemDrawable());
    }

    /**
     * Call on every rebind; setSelected drives the background selector, and the text colour is
     * chosen to match, orange for selected and dark grey otherwise.
     */
    public void updateDate(SearchFilterTagModel tagModel) {
        textView.setText(tagModel.getName());

        textView.setSelected(tagModel.isSelected());
        if (tagModel.isSelected()) {
            textView.setTextColor(getSelectedTextColor());
        } else {
            textView.setTextColor(getNormalTextColor());
        }
    }

    protected int getNormalTextColor() {
        return Color.parseColor("#333333");
    }

    protected int getSelectedTextColor() {
        return Color.parseColor("#FF7300");
    }

    protected int getFilterItemDrawable() {
        return R.drawable.v6_search_filter_attribute_bg_selector;

    }
}
