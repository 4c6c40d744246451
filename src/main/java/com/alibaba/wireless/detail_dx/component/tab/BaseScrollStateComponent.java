/*
 * Turns the scroll state of a host RecyclerView or ListView into a single vertical offset for the
 * item at mPosition, then passes it to onScrollInternal so a subclass can animate. init must
 * supply the container and the item's adapter position before onScroll is useful. onScroll ignores
 * its argument and recomputes the offset from the container's visible range. The result is either
 * a pixel top or one of the three sentinel codes from the class comment, and getCorrection lets a
 * subclass move the line that the top is measured against.
 */
package com.alibaba.wireless.detail_dx.component.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.detail.core.component.IScrollStateComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * 封装了处理竖向滚动吸顶特效的逻辑
 * <p/>
 * 偏移量特殊值：-100000 不处理，-200000 尚未滚动到该位置，-3000000 已滚出顶部
 */

public abstract class BaseScrollStateComponent<T extends ComponentData> extends RocUIComponent<T> implements IScrollStateComponent {
    protected ViewGroup mContainer;
    /**
     * Adapter position of this component's item inside mContainer; values below 1 turn offset
     * tracking off.
     */
    public int mPosition;

    public BaseScrollStateComponent(Context context) {
        super(context);
    }

    @Override
    public void init(ViewGroup container, int position) {
        mContainer = container;
        mPosition = position;
    }

    /**
     * Subclasses treat mHost as the created view, so scroll handling is skipped while this is
     * false.
     */
    public boolean isViewCreated() {
        return mHost != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the container cleared, neither instanceof branch in onScroll matches, so later
        // scroll callbacks do nothing.
        mContainer = null;
    }

    /**
     * 计算RecyclerView中指定位置的view相对顶部的偏移量
     */

    private int computeRecyclerViewOffset(RecyclerView recyclerView, int mPosition) {
        // Position 0 or a negative position is never tracked and yields the "do not handle" code.
        if (mPosition < 1) {
            return -100000;
        }
        // The cast assumes a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstCompletePos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
        int lastPos = linearLayoutManager.findLastVisibleItemPosition();
        // No fully visible item, as with an empty list, means the layout cannot be measured yet,
        // so the scroll is skipped.
        if (firstCompletePos == -1) {
            return -100000;
        } else if (lastPos < mPosition) {
            return -200000;
        } else if (firstPos > mPosition) {
            return -3000000;
        } else if (mPosition >= firstPos && mPosition <= lastPos) {
            // Layout children are indexed from the first visible item, so with firstPos 3 and
            // mPosition 5 the target is child 2.
            View targetView = linearLayoutManager.getChildAt(mPosition - firstPos); //获取与该view的top
            if (targetView != null) {
                int top = targetView.getTop();
                int correction = getCorrection();
                // With a correction of 150px, a top of 200 reports "not yet reached" and a top of
                // 40 becomes -110, so 0 marks the item crossing the correction line.
                if (correction > 0) {
                    if (top > correction) {
                        return -200000;
                    } else {
                        top -= correction;
                    }
                }
                return top;
            }
        }
        // Reached only when the target child is missing.
        return -100000;
    }

    /**
     * 计算ListView中指定位置的view相对顶部的偏移量
     */
    private int computeListViewOffset(ListView listView, int mPosition) {
        // Same rules as the RecyclerView version, except there is no check for a completely
        // visible item.
        if (mPosition < 1) {
            return -100000;
        }
        int firstPos = listView.getFirstVisiblePosition();
        int lastPos = listView.getLastVisiblePosition();
        if (lastPos < mPosition) {
            return -200000;
        } else if (firstPos > mPosition) {
            return -3000000;
        } else if (mPosition >= firstPos && mPosition <= lastPos) {
            View targetView = listView.getChildAt(mPosition - firstPos); //获取与该view的top
            if (targetView != null) {
                int top = targetView.getTop();
                int correction = getCorrection();
                if (correction > 0) {
                    if (top > correction) {
                        return -200000;
                    } else {
                        top -= correction;
                    }
                }
                return top;
            }
        }
        return -100000;
    }

    @Override
    public void onScroll(int offset) {
        // Containers other than these two produce no callback at all.
        if (mContainer instanceof RecyclerView) {
            offset = computeRecyclerViewOffset((RecyclerView) mContainer, mPosition);
            onScrollInternal(offset);
        } else if (mContainer instanceof ListView) {
            offset = computeListViewOffset((ListView) mContainer, mPosition);
            onScrollInternal(offset);
        }
    }

    /**
     * Hook for subclasses; the default does nothing.
     */
    protected void onScrollInternal(int offset) {

    }

    /**
     * The default of 0 returns the raw top, positive tops included.
     */
    protected int getCorrection() {
        return 0;
    }

}
