// Stand-in for the chat component library's conversation list widget
// (com.taobao.message.chat.component.category.view.CategoryListWidget): a vertical list with header
// and footer views, a load-more footer and a loading shimmer; list events go to its listener.
package com.taobao.message.chat.component.category.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

public class CategoryListWidget extends FrameLayout {

    public interface EventListener {
        boolean onEvent(BubbleEvent<?> event);
    }

    private final TRecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final ProgressBar mShimmer;
    private final ProgressBar mLoadMoreFooter;
    private EventListener mEventListener;
    private boolean mLoadMoreEnabled;
    private long mShimmerMinShowTime;

    public CategoryListWidget(Context context) {
        super(context);
        mRecyclerView = new TRecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mShimmer = new ProgressBar(context);
        mShimmer.setVisibility(View.GONE);
        addView(mShimmer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        mLoadMoreFooter = new ProgressBar(context);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLoadMoreEnabled && mEventListener != null
                        && mLayoutManager.findLastVisibleItemPosition() >= mRecyclerView.getTotalCount() - 1) {
                    mEventListener.onEvent(new BubbleEvent<>("event.message.category.loadMore"));
                }
            }
        });
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    public TRecyclerView getConversationRecycleView() {
        return mRecyclerView;
    }

    public LinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public void setDataAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void enableLoadMore(boolean enable) {
        mLoadMoreEnabled = enable;
        if (enable && mLoadMoreFooter.getParent() == null) {
            mRecyclerView.addFooterView(mLoadMoreFooter);
        }
    }

    public void completeLoadMore() {
        mRecyclerView.removeFooterView(mLoadMoreFooter);
    }

    public void completeRefresh() {
        mShimmer.setVisibility(View.GONE);
    }

    public void shimmering() {
        mShimmer.setVisibility(View.VISIBLE);
    }

    public void stopShimmering() {
        mShimmer.setVisibility(View.GONE);
    }

    public void setShimmerMinShowTime(long time) {
        mShimmerMinShowTime = time;
    }

    public void addHeaderView(View header) {
        mRecyclerView.addHeaderView(header);
    }

    public void addHeaderView(int position, View header) {
        mRecyclerView.addHeaderView(position, header);
    }

    public void addFooterView(View footer) {
        mRecyclerView.addFooterView(footer);
    }
}
