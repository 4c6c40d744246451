/*
 * Staggered-grid adapter that keeps the sticky-offset behaviour of its parent. Each time a row
 * view is attached, it sets whether that view spans all columns from its component's isFullSpan
 * flag.
 */
package com.alibaba.wireless.roc.mvvm.list;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.roc.component.RocUIComponent;

/**
 * 瀑布流适配器
 */

public class RocStaggeredGridAdapter
    extends RocStickAdapter {

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // 每次attach的时候，需要从组件中重新获取下配置
        int position = holder.getAdapterPosition();
        // Holders with no adapter position, or one outside the rows, are left as they are.
        if(position < 0 || position >= mComponents.size()){
            return;
        }
        RocUIComponent component = mComponents.get(position);
        // 组件下发的约束，用作瀑布流item宽度适应
        StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        if (component.isFullSpan()) {
            p.setFullSpan(true);
        } else {
            p.setFullSpan(false);
        }
    }
}
