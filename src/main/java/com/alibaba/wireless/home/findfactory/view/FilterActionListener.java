/*
 * Callback contract for category-tile clicks, the all-categories button, and filter expand and
 * submit events, so that views can report user actions to one handler.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.view.View;

import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.home.findfactory.filter.Filter;

public interface FilterActionListener {
    void onCategoryClick(int position, Category category);
    void onAllCategoryClick(View view);
    void onFilterExpand(Filter filter);
    void onFilterSubmit(Filter filter);
}
