/*
 * Sub-tree popup row holder: it sets the TreeActionListener on its SubTreePopupItemView once and
 * passes each bind's position, group, parent tree value and sub value straight to that view.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertySubValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.view.SubTreePopupItemView;
import com.alibaba.wireless.home.findfactory.view.TreeActionListener;

public class SubTreePopupItemViewHolder extends RecyclerView.ViewHolder {
    private SubTreePopupItemView mSubTreePopupItemView;

    public SubTreePopupItemViewHolder(SubTreePopupItemView subTreePopupItemView, TreeActionListener treeActionListener) {
        super(subTreePopupItemView);
        mSubTreePopupItemView = subTreePopupItemView;
        mSubTreePopupItemView.setTreeActionListener(treeActionListener);
    }

    public void update(int position, PropertyGroup propertyGroup, PropertyTreeValue propertyTreeValue, PropertySubValue propertySubValue) {
        // The holder keeps nothing but the view, so the view receives everything it needs for a
        // bind in this one call.
        mSubTreePopupItemView.update(position, propertyGroup, propertyTreeValue, propertySubValue);
    }
}
