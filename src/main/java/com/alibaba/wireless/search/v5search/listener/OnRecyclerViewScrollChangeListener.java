package com.alibaba.wireless.search.v5search.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told which way a result list scrolls: up when its content moves up (dy > 0), down otherwise.
 */
public interface OnRecyclerViewScrollChangeListener {

    void onRecyclerViewScrollUp(RecyclerView recyclerView, float dy);

    void onRecyclerViewscrollDown(RecyclerView reyclerView, float dy);
}
