/*
 * Adapter for the category selector list: it keeps its own copy of the given categories plus one
 * show-mode flag. AllCategoryPlaceHolder entries get a placeholder row and the rest get a
 * CategoryItemView row. On bind, each holder receives the flag, its position and its category.
 * Calling update replaces the whole list and the flag, and redraws every row.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.home.findfactory.filter.AllCategoryPlaceHolder;
import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.home.findfactory.view.CategoryItemView;
import com.alibaba.wireless.home.findfactory.view.FilterActionListener;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectorAdapter extends RecyclerView.Adapter<CategoryItemViewHolder> {
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_PLACEHOLDER = 1;

    private List<Category> mData = new ArrayList<>();
    private FilterActionListener mFilterActionListener;
    private boolean mChangeShowMode;

    /**
     * The data is loaded before the listener is stored; rows are only created later during layout,
     * so they still receive the listener.
     */
    public CategorySelectorAdapter(List<Category> categories, FilterActionListener filterActionListener) {
        update(false, categories);
        mFilterActionListener = filterActionListener;
    }

    /**
     * Copies the entries into mData, so later changes to the caller's list are not seen.
     * Categories must not be null, because addAll would throw.
     */
    public void update(boolean changeShowMode, List<Category> categories) {
        mChangeShowMode = changeShowMode;
        mData.clear();
        mData.addAll(categories);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CategoryItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_PLACEHOLDER) {
            return new AllCategoryPlaceViewHolder(parent);
        }
        // A null mFilterActionListener would leave these normal rows unbound as well, since the
        // holder then keeps no item view.
        return new CategoryItemViewHolder(new CategoryItemView(parent.getContext()), mFilterActionListener);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryItemViewHolder holder, int position) {
        holder.update(mChangeShowMode, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The choice rests on the entry's runtime class alone, so any AllCategoryPlaceHolder gets
        // the placeholder layout whatever its fields hold.
        if (mData.get(position) instanceof AllCategoryPlaceHolder) {
            return VIEW_TYPE_PLACEHOLDER;
        }
        return VIEW_TYPE_NORMAL;
    }
}
