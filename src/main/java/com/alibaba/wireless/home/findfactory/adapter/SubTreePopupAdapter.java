/*
 * Adapter for the second level of the tree popup: it lists the sub values of one PropertyTreeValue
 * and binds each row with its position, the group and the parent tree value. update swaps in a new
 * parent and redraws, and getData returns the live list.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertySubValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.view.SubTreePopupItemView;
import com.alibaba.wireless.home.findfactory.view.TreeActionListener;

import java.util.ArrayList;
import java.util.List;

public class SubTreePopupAdapter extends RecyclerView.Adapter<SubTreePopupItemViewHolder> {
    private List<PropertySubValue> mData = new ArrayList<>();
    private PropertyGroup mPropertyGroup;
    private PropertyTreeValue mPropertyTreeValue;
    private TreeActionListener mTreeActionListener;

    public SubTreePopupAdapter(TreeActionListener treeActionListener) {
        mTreeActionListener = treeActionListener;
    }

    public void update(PropertyGroup propertyGroup, PropertyTreeValue propertyTreeValue) {
        // A null tree value keeps the previous parent and rows. The group is not checked, so it
        // may be stored as null.
        if (propertyTreeValue == null) {
            return;
        }
        mPropertyGroup = propertyGroup;
        mPropertyTreeValue = propertyTreeValue;
        mData.clear();
        // A tree value with no sub value list still clears the rows, so the popup shows an empty
        // list instead of the previous parent's children.
        if (propertyTreeValue.getSubPropertyValues() != null) {
            mData.addAll(propertyTreeValue.getSubPropertyValues());
        }
        notifyDataSetChanged();
    }

    public List<PropertySubValue> getData() {
        // Returns the internal list itself, so edits through it change what the next bind shows.
        return mData;
    }

    @NonNull
    @Override
    public SubTreePopupItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubTreePopupItemViewHolder(new SubTreePopupItemView(parent.getContext()), mTreeActionListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SubTreePopupItemViewHolder holder, int position) {
        holder.update(position, mPropertyGroup, mPropertyTreeValue, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
