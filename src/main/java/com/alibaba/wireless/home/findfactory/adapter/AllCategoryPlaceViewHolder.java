/*
 * Row holder for the placeholder entry in the category list: it inflates a fixed layout and,
 * because it passes no listener, ignores every update.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.mro.R;

public class AllCategoryPlaceViewHolder extends CategoryItemViewHolder {
    public AllCategoryPlaceViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.l_layout_category_place_holder, parent, false), null);
    }
}
