/*
 * Binds a pop-up list that mixes group headings (SNTitle) with selectable values (SNValue).
 * getItemViewType picks the type from the item's runtime class, getLayoutId maps each type to its
 * own layout, and bindViewHolder styles the item accordingly. Only value items get the click
 * listener, with the item stored as the view tag, so headings are shown but not clickable. A
 * value's look comes from isSelected together with the backgrounds and colours in SNFilterConfig.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter;

import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNFilterPopupWindowItem;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNTitle;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNValue;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.view.SNFilterConfig;

import java.util.List;

/**
 * 多行弹框.
 */

public class SNMultiPopupWindowAdapter extends BaseNormalAdapter<SNFilterPopupWindowItem> {
    /**
     * These type codes are public, presumably so outside code can tell headings from values; 1 and
     * 2 differ from the RecyclerView default of 0.
     */
    public static final int TYPE_TITLE_ITEM = 1;
    public static final int TYPE_VALUE_ITEM = 2;
    private View.OnClickListener onClickListener;
    private SNFilterConfig snFilterConfig;

    public SNMultiPopupWindowAdapter(List<SNFilterPopupWindowItem> data, View.OnClickListener onClickListener, SNFilterConfig snFilterConfig) {
        super(data);
        this.onClickListener = onClickListener;
        this.snFilterConfig = snFilterConfig;
    }

    @Override
    void bindViewHolder(ViewHolder holder, SNFilterPopupWindowItem bean, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TITLE_ITEM && bean instanceof SNTitle) {
            SNTitle title = (SNTitle) bean;
            // The heading keeps its item as the tag but gets no click listener, so taps on it do
            // nothing here.
            holder.setText(R.id.item_pop_fastener_only_tv, title.getTitle())
                    .setTag(R.id.item_pop_fastener_only_tv, bean)
                    .setTextColor(R.id.item_pop_fastener_only_tv, snFilterConfig.getFilterPopItemTxtColor());
        } else if (viewType == TYPE_VALUE_ITEM) {
            // This cast relies on getItemViewType returning TYPE_VALUE_ITEM only for SNValue
            // instances.
            SNValue value = (SNValue) bean;
            holder.setText(R.id.item_pop_fastener_only_tv, value.getName()).setTag(R.id.item_pop_fastener_only_tv, bean)
                    .setClickListener(R.id.item_pop_fastener_only_tv, onClickListener);
            // 是否选中
            if (value.isSelected()) {
                holder.setBackgroundResource(R.id.item_pop_fastener_only_tv, snFilterConfig.getFilterPopOnlyTxtSelectBg())
                        .setTextColor(R.id.item_pop_fastener_only_tv, snFilterConfig.getFilterTextSelectColor());
            } else {
                holder.setBackgroundResource(R.id.item_pop_fastener_only_tv, snFilterConfig.getFilterPopOnlyTxtNormalBg())
                        .setTextColor(R.id.item_pop_fastener_only_tv, snFilterConfig.getFilterTextNormalColor());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An item that is neither SNTitle nor SNValue, null included, falls back to type 0 and is
        // not bound in bindViewHolder.
        if (!data.isEmpty()) {
            SNFilterPopupWindowItem bean = data.get(position);
            if (bean instanceof SNTitle) {
                return TYPE_TITLE_ITEM;
            } else if (bean instanceof SNValue) {
                return TYPE_VALUE_ITEM;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    int getLayoutId(int viewType) {
        if (viewType == TYPE_TITLE_ITEM) {
            return R.layout.ak_item_pop_group_title;
        } else if (viewType == TYPE_VALUE_ITEM) {
            return R.layout.ak_item_pop_value_text;
        }

        // Unknown types yield 0 as the layout id.
        return 0;
    }

}
