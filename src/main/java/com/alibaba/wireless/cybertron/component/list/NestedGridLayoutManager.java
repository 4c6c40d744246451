package com.alibaba.wireless.cybertron.component.list;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.mvvm.view.MvvmGridLayoutManager;

/**
 * The grid layout of a page's component list (which may sit inside another scrolling list): a
 * layout pass that meets the component list changed under it is dropped instead of crashing.
 */
public class NestedGridLayoutManager extends MvvmGridLayoutManager {
    public NestedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount, RecyclerView.VERTICAL, false);
    }
}
