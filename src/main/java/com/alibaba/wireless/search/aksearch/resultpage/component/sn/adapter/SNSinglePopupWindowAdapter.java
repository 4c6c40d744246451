/*
 * Binds a single-column pop-up list of SNValue options. Each non-null item uses one view type,
 * shows its name, carries itself as the tag for the shared click listener, and shows a check icon
 * and the selected text colour when isSelected is true. A divider is drawn below every row except
 * the last.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter;

import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNFilterPopupWindowItem;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNValue;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.view.SNFilterConfig;

import java.util.List;

/**
 * 单行弹框.
 */

public class SNSinglePopupWindowAdapter extends BaseNormalAdapter<SNValue> {
    /**
     * The only view type defined here; null items fall back to the default type 0 instead.
     */
    public static final int TYPE_VALUE_ITEM = 1;
    private View.OnClickListener onClickListener;
    private SNFilterConfig snFilterConfig;

    public SNSinglePopupWindowAdapter(List<SNValue> data, View.OnClickListener onClickListener, SNFilterConfig snFilterConfig) {
        super(data);
        this.onClickListener = onClickListener;
        this.snFilterConfig = snFilterConfig;
    }

    @Override
    void bindViewHolder(ViewHolder holder, SNValue value, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_VALUE_ITEM) {
            holder.setText(R.id.item_pop_fastener_only_tv, value.getName())
                    .setTag(R.id.item_pop_fastener_only_tv, value)
                    .setClickListener(R.id.item_pop_fastener_only_tv, onClickListener);
            //是否选中
            if (value.isSelected()) {
                // The check icon is made invisible rather than gone in the other branch, so the
                // row keeps its width either way.
                holder.setTextColor(R.id.item_pop_fastener_only_tv, snFilterConfig.getFilterTextSelectColor())
                        .visible(R.id.item_pop_single_check_iv);
            } else {
                holder.setTextColor(R.id.item_pop_fastener_only_tv, snFilterConfig.getFilterTextNormalColor())
                        .inVisible(R.id.item_pop_single_check_iv);
            }

            // 设置线
            if (position < data.size() - 1) {
                holder.visible(R.id.divider);
            } else {
                holder.inVisible(R.id.divider);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (!data.isEmpty()) {
            SNFilterPopupWindowItem bean = data.get(position);
            // Any non-null item maps to the value type, because the list only holds SNValue.
            if (bean != null) {
                return TYPE_VALUE_ITEM;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    int getLayoutId(int viewType) {
        if (viewType == TYPE_VALUE_ITEM) {
            return R.layout.ak_item_pop_single_value_text;
        }

        // Unknown types yield 0 as the layout id.
        return 0;
    }
}
