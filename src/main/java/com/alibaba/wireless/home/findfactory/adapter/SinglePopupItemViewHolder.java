/*
 * Single-choice popup row holder: it attaches the shared SingleActionListener to its
 * SinglePopupItemView once and forwards each bind's filter, group and value to that view.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.view.SingleActionListener;
import com.alibaba.wireless.home.findfactory.view.SinglePopupItemView;

public class SinglePopupItemViewHolder extends RecyclerView.ViewHolder {
    private SinglePopupItemView mSinglePopupItemView;

    public SinglePopupItemViewHolder(SinglePopupItemView singlePopupItemView, SingleActionListener singleActionListener) {
        super(singlePopupItemView);
        mSinglePopupItemView = singlePopupItemView;
        mSinglePopupItemView.setSingleActionListener(singleActionListener);
    }

    public void update(Filter filter, PropertyGroup propertyGroup, PropertyValue propertyValue) {
        // All three arguments go to the view unchanged; the holder keeps no model state of its
        // own, so a recycled row shows only what its latest bind passed.
        mSinglePopupItemView.update(filter, propertyGroup, propertyValue);
    }
}
