package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * A vertical list layout whose scroll offset is the real distance scrolled, counted from the
 * heights of the items laid out so far, so lists with items of different heights report it right.
 */
public class OffsetLinearLayoutManager extends LinearLayoutManager {

    private final Map<Integer, Integer> mItemHeights = new HashMap<>();

    public OffsetLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        recordItemHeights();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        recordItemHeights();
        return scrolled;
    }

    /** Keeps the height of every row now laid out, by its adapter position. */
    private void recordItemHeights() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            mItemHeights.put(getPosition(child), child.getHeight());
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int first = findFirstVisibleItemPosition();
        View firstView = findViewByPosition(first);
        if (firstView == null) {
            return 0;
        }
        int offset = -getDecoratedTop(firstView);
        for (int i = 0; i < first; i++) {
            Integer height = mItemHeights.get(i);
            offset += height == null ? 0 : height;
        }
        return offset;
    }
}
