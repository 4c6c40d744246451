/*
 * Wraps a category row view and forwards each bind's show mode, position and category to it, but
 * only when the row is a CategoryItemView that has a listener.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.home.findfactory.view.CategoryItemView;
import com.alibaba.wireless.home.findfactory.view.FilterActionListener;

public class CategoryItemViewHolder extends RecyclerView.ViewHolder {
    private CategoryItemView mCategoryItemView;

    public CategoryItemViewHolder(View itemView, FilterActionListener filterActionListener) {
        super(itemView);
        // Both conditions must hold. Otherwise mCategoryItemView stays null and update does
        // nothing, which is how the placeholder holder opts out of binding by passing a null
        // listener.
        if (itemView instanceof CategoryItemView && filterActionListener != null) {
            mCategoryItemView = (CategoryItemView) itemView;
            mCategoryItemView.setFilterActionListener(filterActionListener);
        }
    }

    public void update(boolean changeShowMode, int position, Category category) {
        if (mCategoryItemView != null) {
            mCategoryItemView.update(changeShowMode, position, category);
        }
    }
}
