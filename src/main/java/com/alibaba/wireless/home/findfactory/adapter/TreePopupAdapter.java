/*
 * Adapter for the first level of the tree popup: it lists every value of one PropertyGroup.
 * PropertyTreeValue entries are bound to a TreePopupItemView with their position and the group;
 * other values are left unbound and made invisible. All rows share one TreeActionListener.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.view.TreeActionListener;
import com.alibaba.wireless.home.findfactory.view.TreePopupItemView;

import java.util.ArrayList;
import java.util.List;

public class TreePopupAdapter extends RecyclerView.Adapter<TreePopupItemViewHolder> {
    private List<PropertyValue> mData = new ArrayList<>();
    private PropertyGroup mPropertyGroup;
    private TreeActionListener mTreeActionListener;

    public TreePopupAdapter(TreeActionListener treeActionListener) {
        mTreeActionListener = treeActionListener;
    }

    public void update(PropertyGroup propertyGroup) {
        // A null group is ignored and the earlier rows stay as they were.
        if (propertyGroup == null) {
            return;
        }
        mPropertyGroup = propertyGroup;
        mData.clear();
        // All values are kept, including those that are not tree values, so row positions match
        // the group's value list.
        mData.addAll(propertyGroup.getValues());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TreePopupItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TreePopupItemViewHolder(new TreePopupItemView(parent.getContext()), mTreeActionListener);
    }

    @Override
    public void onBindViewHolder(@NonNull TreePopupItemViewHolder holder, int position) {
        PropertyValue propertyValue = mData.get(position);
        // Plain PropertyValue entries still take a row but are not bound, so their row is hidden.
        if (propertyValue instanceof PropertyTreeValue) {
            // Visibility is set on every bind because holders are recycled; without this, a row
            // hidden for a plain value would stay hidden when reused for a tree value.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.update(position, mPropertyGroup, (PropertyTreeValue) propertyValue);
        } else {
            // INVISIBLE, unlike GONE, keeps the row's space, so the other rows hold their places.
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
