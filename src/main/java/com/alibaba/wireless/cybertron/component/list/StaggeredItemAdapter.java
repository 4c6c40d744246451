package com.alibaba.wireless.cybertron.component.list;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.roc.mvvm.list.RocStaggeredGridAdapter;

/**
 * The adapter of a page's component list in any of its layouts: under a waterfall layout each
 * component's full-span setting is applied as it attaches; under a list or grid layout (whose rows
 * have no span) the row is only told it attached.
 */
public class StaggeredItemAdapter extends RocStaggeredGridAdapter {

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            super.onViewAttachedToWindow(holder);
        } else if (holder.getAttachComponent() != null) {
            holder.getAttachComponent().onAttached();
        }
    }
}
