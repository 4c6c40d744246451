package com.alibaba.wireless.home.findfactory.framework;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports the rows of a linear list that are on screen, each time the list comes to rest and when
 * asked to.
 */
public class RecyclerViewItemExposeManager {

    private final RecyclerView mRecyclerView;
    private OnItemExposeListener mListener;

    public RecyclerViewItemExposeManager(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handleCurrentVisibleItems();
                }
            }
        });
    }

    public void setRecyclerItemExposeListener(OnItemExposeListener listener) {
        mListener = listener;
    }

    public void handleCurrentVisibleItems() {
        if (mListener == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return;
        }
        for (int i = first; i <= last; i++) {
            mListener.onItemViewVisible(mRecyclerView, true, i);
        }
    }
}
