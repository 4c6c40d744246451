package com.alibaba.wireless.search.v6search.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.search.v5search.listener.OnRecyclerViewScrollChangeListener;
import com.alibaba.wireless.search.v6search.adapter.SearchOfferAdapter;
import com.alibaba.wireless.search.v6search.holder.MergeSupplierOfferViewHolder;
import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.List;

/**
 * The offer list of a v6 result tab: a recycler view with the offer adapter, telling its scroll
 * listener which way it scrolls and its load-more listener when it reaches its end while more
 * pages remain.
 */
public class SearchOfferRecyclerView extends FrameLayout {

    private final AliRecyclerView mRecyclerView;
    private final SearchOfferAdapter adapter = new SearchOfferAdapter();
    private OnRecyclerViewScrollChangeListener scrollListener;
    private AliRecyclerView.OnLoadMoreListener loadMoreListener;
    /** Kept for a merged-supplier row; the offer search's rows here are all offers. */
    private MergeSupplierOfferViewHolder.ClickMergeSupplierHolderListener mergeSupplierListener;
    private boolean hasMore;

    public SearchOfferRecyclerView(Context context) {
        super(context);
        mRecyclerView = new AliRecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null && dy > 0) {
                    scrollListener.onRecyclerViewScrollUp(recyclerView, dy);
                } else if (scrollListener != null && dy < 0) {
                    scrollListener.onRecyclerViewscrollDown(recyclerView, dy);
                }
                if (loadMoreListener != null && hasMore && !recyclerView.canScrollVertically(1)) {
                    loadMoreListener.loadMore();
                }
            }
        });
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRecyclerViewScroll(OnRecyclerViewScrollChangeListener listener) {
        scrollListener = listener;
    }

    public void setOnLoadMoreListener(AliRecyclerView.OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setClickMergeSupplierHolderClickListener(MergeSupplierOfferViewHolder.ClickMergeSupplierHolderListener listener) {
        mergeSupplierListener = listener;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    /**
     * This list shows no floating layer over its rows, so there is none to clear.
     */
    public void clearGestureFloat() {
    }

    public void loadMoreComplete(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void appendList(List<V6SearchItemModel> list) {
        adapter.appendList(list);
    }

    public void setList(List<V6SearchItemModel> list) {
        adapter.setList(list);
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }
}
