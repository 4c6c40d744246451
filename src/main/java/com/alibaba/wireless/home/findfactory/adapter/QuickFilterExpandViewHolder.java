/*
 * Quick filter row for expandable filters: it keeps the QuickFilterExpandItemView it was built
 * with and forwards each bind's position and filter to it.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.view.QuickFilterClickListener;
import com.alibaba.wireless.home.findfactory.view.QuickFilterExpandItemView;

public class QuickFilterExpandViewHolder extends QuickFilterItemViewHolder {
    private QuickFilterExpandItemView mQuickFilterExpandItemView;

    public QuickFilterExpandViewHolder(QuickFilterExpandItemView quickFilterExpandItemView, QuickFilterClickListener onQuickClickListener) {
        super(quickFilterExpandItemView);
        mQuickFilterExpandItemView = quickFilterExpandItemView;
        // The listener is attached once, when the holder is made, so a recycled row keeps it
        // across every later bind.
        mQuickFilterExpandItemView.setQuickFilterClickListener(onQuickClickListener);
    }

    @Override
    public void update(int position, Filter filter) {
        mQuickFilterExpandItemView.update(position, filter);
    }

}
