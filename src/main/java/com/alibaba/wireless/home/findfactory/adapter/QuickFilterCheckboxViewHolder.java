/*
 * Quick filter row for checkbox filters: it keeps the QuickFilterCheckboxItemView it was built
 * with and forwards each bind's position and filter to it.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.view.QuickFilterCheckboxItemView;
import com.alibaba.wireless.home.findfactory.view.QuickFilterClickListener;

public class QuickFilterCheckboxViewHolder extends QuickFilterItemViewHolder {
    private QuickFilterCheckboxItemView mQuickFilterCheckboxItemView;

    public QuickFilterCheckboxViewHolder(QuickFilterCheckboxItemView quickFilterCheckboxItemView, QuickFilterClickListener onQuickClickListener) {
        super(quickFilterCheckboxItemView);
        mQuickFilterCheckboxItemView = quickFilterCheckboxItemView;
        // The listener is attached once, when the holder is made, so a recycled row keeps it
        // across every later bind.
        mQuickFilterCheckboxItemView.setQuickFilterClickListener(onQuickClickListener);
    }

    @Override
    public void update(int position, Filter filter) {
        mQuickFilterCheckboxItemView.update(position, filter);
    }
}
