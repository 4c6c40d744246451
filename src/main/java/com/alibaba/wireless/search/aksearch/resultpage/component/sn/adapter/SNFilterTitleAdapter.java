/*
 * Binds the left-hand sidebar of filter rows, styling each row from its SNRows state and the
 * colours and images in SNFilterConfig. Every non-null row gets the single title view type. Rows
 * of the check type show a highlighted or normal pill and hide the triangle. Other rows show a
 * triangle and choose among three looks: open, closed with a child selected, and plain. The shared
 * click listener receives the row through the view tag, so tag and listener are set on the same
 * view.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNRows;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.view.SNFilterConfig;

import java.util.List;

/**
 * 左侧侧边栏.
 */

public class SNFilterTitleAdapter extends BaseNormalAdapter<SNRows> {

    /**
     * The only view type this adapter defines; getLayoutId maps it to the title layout.
     */
    private static final int TYPE_TITLE_ITEM = 1;
    private View.OnClickListener onClickListener;
    private SNFilterConfig snFilterConfig;

    public SNFilterTitleAdapter(List<SNRows> data, View.OnClickListener onClickListener, SNFilterConfig snFilterConfig) {
        super(data);
        this.onClickListener = onClickListener;
        this.snFilterConfig = snFilterConfig;
    }

    @Override
    void bindViewHolder(ViewHolder holder, SNRows row, int position) {
        // The type is recomputed from the data, so a null row skips the switch body, since
        // getItemViewType does not return this type for it.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_TITLE_ITEM:
                if (row != null) {
                    // 设置底部线条背景色
                    holder.setBackgroundColor(R.id.item_fastener_filter_title_bottom_all_line_fl, snFilterConfig.getFilterLineColor());
                    // 设置菜单标题
                    if (!TextUtils.isEmpty(row.getTitle())) {
                        // Tag and listener are only set when the title is non-empty. A recycled
                        // holder can therefore keep the tag and listener of an earlier row.
                        holder.setText(R.id.item_fastener_filter_title_tv, row.getTitle()).setTag(R.id.item_fastener_filter_title_ll, row)
                                .setClickListener(R.id.item_fastener_filter_title_ll, onClickListener);
                    }

                    // row.type = 0 普通text类型 其他为有弹出窗类型
                    if (row.getType() == SNRows.FILTER_TYPE_CHECK) {
                        // The transparent colour makes the outer layout show through, and the
                        // triangle is hidden because check rows have no pop-up.
                        holder.setBackgroundColor(R.id.item_fastener_filter_title_rl, "#00ffffff") // 设置背景色透明
                                .setBackgroundColor(R.id.item_fastener_filter_title_bottom_line_ll, snFilterConfig.getFilterLineColor())
                                .gone(R.id.item_fastener_filter_title_triangle_iv);
                        // 判断是否选中
                        if (row.isChecked()) {
                            holder.setBackgroundResource(R.id.item_fastener_filter_title_ll, R.drawable.shape_fastener_filter_title_select_title_bg)
                                    .setTextColor(R.id.item_fastener_filter_title_tv, snFilterConfig.getFilterTextSelectColor());
                        } else {
                            holder.setBackgroundResource(R.id.item_fastener_filter_title_ll, R.drawable.shape_fastener_filter_title_normal_bg)
                                    .setTextColor(R.id.item_fastener_filter_title_tv, snFilterConfig.getFilterTextNormalColor());
                        }
                    } else {
                        // The triangle is made visible again here, because a recycled holder may
                        // have hidden it while showing a check row.
                        holder.visible(R.id.item_fastener_filter_title_triangle_iv);
                        // 弹出窗类型 判断是否展开
                        if (row.isOpen()) {
                            // The open state takes priority over isAnySelected: an open row uses
                            // the selected background, the other triangle image and a white bottom
                            // line. The other two branches restore the line colour.
                            holder.setBackgroundResource(R.id.item_fastener_filter_title_rl, snFilterConfig.getFilterTitleSelectBg())
                                    .setBackgroundColor(R.id.item_fastener_filter_title_ll, "#00ffffff")
                                    .setImage(R.id.item_fastener_filter_title_triangle_iv, snFilterConfig.getFilterTitleHaveChildRegTriangleUrl())
                                    .setBackgroundColor(R.id.item_fastener_filter_title_bottom_line_ll, "#ffffff")
                                    .setTextColor(R.id.item_fastener_filter_title_tv, snFilterConfig.getFilterTextSelectColor());
                        } else if (row.isAnySelected()) {
                            // 其中有一项被选中
                            holder.setBackgroundColor(R.id.item_fastener_filter_title_rl, "#00ffffff")
                                    .setBackgroundResource(R.id.item_fastener_filter_title_ll, snFilterConfig.getFilterTitleHaveChildBg())
                                    .setImage(R.id.item_fastener_filter_title_triangle_iv, snFilterConfig.getFilterTitleHaveChildInvTriangleUrl())
                                    .setBackgroundColor(R.id.item_fastener_filter_title_bottom_line_ll, snFilterConfig.getFilterLineColor())
                                    .setTextColor(R.id.item_fastener_filter_title_tv, snFilterConfig.getFilterTextSelectColor());
                        } else {
                            // This is the plain state, used when the row is neither open nor has a
                            // selected child. Every view touched in the other branches is reset
                            // here, so recycled holders do not keep a previous look.
                            holder.setBackgroundColor(R.id.item_fastener_filter_title_rl, "#00ffffff")
                                    .setBackgroundResource(R.id.item_fastener_filter_title_ll, snFilterConfig.getFilterTitleNormalBg())
                                    .setImage(R.id.item_fastener_filter_title_triangle_iv, snFilterConfig.getFilterTitleNormalInvTriangleUrl())
                                    .setBackgroundColor(R.id.item_fastener_filter_title_bottom_line_ll, snFilterConfig.getFilterLineColor())
                                    .setTextColor(R.id.item_fastener_filter_title_tv, snFilterConfig.getFilterTextNormalColor());
                        }
                    }
                }
                break;
            default:
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null row, or an empty list, falls back to the RecyclerView default view type 0, which
        // getLayoutId maps to 0.
        if (!data.isEmpty()) {
            SNRows row = data.get(position);
            if (row != null) {
                return TYPE_TITLE_ITEM;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    int getLayoutId(int viewType) {
        switch (viewType) {
            case TYPE_TITLE_ITEM:
                return R.layout.ak_item_fastener_filter_title;
            default:
                // Any view type other than the title type yields 0 as the layout id.
                return 0;
        }
    }

}
