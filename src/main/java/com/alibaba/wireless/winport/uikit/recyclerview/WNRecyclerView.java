/*
 * TRecyclerView that installs a WNOfferScrollListener in every constructor and forwards the
 * load-more settings to it. On detach the listener is removed and dropped. Because it is created
 * only in init, the forwarding setters do nothing after that point.
 */
package com.alibaba.wireless.winport.uikit.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * 长列表，支持滚动监听、加载更多等功能，留作扩展
 */
public class WNRecyclerView extends TRecyclerView {

	private WNOfferScrollListener mLoadMoreScrollListener;

	public WNRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public WNRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WNRecyclerView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mLoadMoreScrollListener != null) {
			removeOnScrollListener(mLoadMoreScrollListener);
			// After this, setLoadMore, setLoadDataFinish and setOnLoadMore are no-ops for the rest
			// of the view's life.
			mLoadMoreScrollListener = null;
		}
		super.onDetachedFromWindow();
	}

	private void init(Context context) {
		mLoadMoreScrollListener = new WNOfferScrollListener();
		// The single constructor-created listener drives both the scroll events and load-more for
		// this view.
		setOnScrollListener(mLoadMoreScrollListener);
	}

	public void setLoadMore(boolean loadMore) {
		if(mLoadMoreScrollListener != null) {
			mLoadMoreScrollListener.setLoadMore(loadMore);
		}
	}

	public void setLoadDataFinish(boolean finish) {
		if(mLoadMoreScrollListener != null) {
			mLoadMoreScrollListener.setLoadDataFinish(finish);
		}
	}

	public void setOnLoadMore(IWNOnLoadMore listener) {
		if(mLoadMoreScrollListener != null) {
			mLoadMoreScrollListener.setOnLoadMore(listener);
		}
	}

}
