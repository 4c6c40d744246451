/*
 * Tree popup row holder: it hooks the shared TreeActionListener to its TreePopupItemView once and
 * forwards each bind's position, group and tree value to that view.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.view.TreeActionListener;
import com.alibaba.wireless.home.findfactory.view.TreePopupItemView;

public class TreePopupItemViewHolder extends RecyclerView.ViewHolder {
    private TreePopupItemView mTreePopupItemView;

    public TreePopupItemViewHolder(TreePopupItemView treePopupItemView, TreeActionListener treeActionListener) {
        super(treePopupItemView);
        mTreePopupItemView = treePopupItemView;
        mTreePopupItemView.setTreeActionListener(treeActionListener);
    }

    public void update(int position, PropertyGroup propertyGroup, PropertyTreeValue propertyTreeValue) {
        // TreePopupAdapter calls this only for PropertyTreeValue entries, so that adapter never
        // binds this view to a plain value.
        mTreePopupItemView.update(position, propertyGroup, propertyTreeValue);
    }
}
