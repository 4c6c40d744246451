package com.alibaba.wireless.search.widget.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;

import java.util.List;

/**
 * A pull-to-refresh list of the search pages. A subclass sets its list adapter over data; the
 * list reports the scroll direction, the approach of its end (to load the next page early) and
 * its last row coming into view.
 */
public class BaseListView<T> extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    /** Rows left below the visible ones when the next page is asked for. */
    private static final int PRE_LOAD_ROWS = 5;

    protected ListView list;
    protected BaseAdapter listAdp;
    protected List<T> data;
    protected LayoutInflater inflater;
    protected View.OnClickListener click;

    private OnScrollUpDownListener mScrollUpDownListener;
    private OnPreLoadListener mPreLoadListener;
    private OnLastItemVisibleListener mLastItemVisibleListener;
    private int mLastFirstVisibleItem;
    private boolean mLastItemVisible;

    public interface OnScrollUpDownListener {
        void onScrollUp();

        void onScrollDown();
    }

    public interface OnPreLoadListener {
        void onPreLoad();
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView view = getRefreshableView();
        return view.getChildCount() == 0
                || (view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView view = getRefreshableView();
        int count = view.getCount();
        return count == 0 || (view.getLastVisiblePosition() == count - 1
                && view.getChildAt(view.getChildCount() - 1).getBottom() <= view.getHeight() - view.getPaddingBottom());
    }

    public void setClickListener(View.OnClickListener l) {
        click = l;
    }

    public void setOnScrollUpDownListener(OnScrollUpDownListener l) {
        mScrollUpDownListener = l;
    }

    public void setOnPreLoadListener(OnPreLoadListener l) {
        mPreLoadListener = l;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener l) {
        mLastItemVisibleListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mLastItemVisibleListener != null) {
            mLastItemVisibleListener.onLastItemVisible();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollUpDownListener != null && firstVisibleItem != mLastFirstVisibleItem) {
            if (firstVisibleItem > mLastFirstVisibleItem) {
                mScrollUpDownListener.onScrollUp();
            } else {
                mScrollUpDownListener.onScrollDown();
            }
        }
        mLastFirstVisibleItem = firstVisibleItem;
        int lastVisible = firstVisibleItem + visibleItemCount;
        mLastItemVisible = totalItemCount > 0 && lastVisible >= totalItemCount;
        if (mPreLoadListener != null && totalItemCount > 0 && lastVisible >= totalItemCount - PRE_LOAD_ROWS) {
            mPreLoadListener.onPreLoad();
        }
    }
}
