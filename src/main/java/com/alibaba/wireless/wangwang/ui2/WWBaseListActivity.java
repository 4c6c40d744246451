/*
 * Generic list screen that loads items of type T through a background task and shows them in a
 * recycler view. onCreate sets a shared layout, builds the adapter from initAdapter, adds an
 * optional header and starts a first fetch unless isNeedDefaultFetch returns false. A fetch runs
 * getDataInThread inside a Runnablelocal given to AliThreadPool, then posts the overlay, refresh
 * indicator and list updates through Handler_. Subclasses supply the adapter and the loading code,
 * and mDataList holds the last non-empty result.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.ui2.stranger.BaseRecylerListAdapter;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.List;

public abstract class WWBaseListActivity<T> extends WWBaseActivity {

    protected Context mContext;

    protected AliRecyclerView mRecyclerView;

    private Loading1688Layout mLoading;

    private BaseRecylerListAdapter<T> mAliRecyclerAdapter;

    private WWEmptyView mWWEmptyView;
    private int mEmptyImageResourceId;
    private String mEmptyText;

    protected List<T> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wave_common_list_activity);
        initView();
        // The first load uses fetchData(false), so the loading overlay shows instead of the
        // pull-to-refresh indicator.
        if (isNeedDefaultFetch()) {
            fetchData(false);
        }
    }

    protected void initView() {
        mRecyclerView = (AliRecyclerView) findViewById(R.id.contacts_listview);
        mLoading = (Loading1688Layout) findViewById(R.id.loading_layout);
        mAliRecyclerAdapter = initAdapter(this);
        mRecyclerView.setLayoutManager(new MvvmLinearLayoutManager(this));
        View header = initHeaderView();
        // The header is attached before the adapter is set on the list.
        if (header != null) {
            mAliRecyclerAdapter.setCustomHeader(header);
        }
        mRecyclerView.setAdapter(mAliRecyclerAdapter);
    }

    protected abstract BaseRecylerListAdapter<T> initAdapter(Context context);

    protected View initHeaderView() {
        return null;
    }


    protected void showLoading() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mLoading.show();
            }
        });
    }

    protected T getPositionData(int position) {
        // Out-of-range positions give null, e.g. -1 or the list size; mDataList is null until a
        // non-empty result arrives, so this needs loaded data first.
        if (position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        } else {
            return null;
        }
    }

    protected void finishLoading() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mLoading.hide();
            }
        });
    }

    protected boolean isNoDataShowNoDataView() {
        return true;
    }


    protected void showNodata() {
        if (mWWEmptyView == null) {
            // Created on the first empty result and reused after that.
            mWWEmptyView = (WWEmptyView) mRecyclerView.createDefaultEmptyView(R.layout.wave_empty_view);
        }
        mWWEmptyView.setVisibility(View.VISIBLE);
        // 0, the default value of the field, means no image was set, so the view keeps its own
        // picture.
        if (mEmptyImageResourceId > 0) {
            mWWEmptyView.setImage(this.getResources().getDrawable(mEmptyImageResourceId));
        }

        // The text is applied on every call, even when setEmptyViewText was never called.
        mWWEmptyView.setText(mEmptyText);
    }

    public void setEmptyViewImageResourceId(int id) {
        mEmptyImageResourceId = id;
    }

    public void setEmptyViewText(String emptyTextView) {
        mEmptyText = emptyTextView;
    }


    protected void fetchData(boolean isRefresh) {
        Runnablelocal local = new Runnablelocal();
        local.mIsRefresh = isRefresh;
        // A new Runnablelocal per call, so the refresh flag of one fetch does not affect another.
        AliThreadPool.runNow(local);
    }

    private class Runnablelocal implements Runnable {

        public boolean mIsRefresh;

        @Override
        public void run() {
            // Example: fetchData(true) skips the overlay, loads, posts refreshComplete and then
            // hands the list to refreshUI, while fetchData(false) shows and hides the overlay
            // around the load instead.
            if (!mIsRefresh) {
                showLoading();
            }
            List<T> data = getDataInThread();
            if (!mIsRefresh) {
                finishLoading();
            } else {
                // Posted to the main thread, like the overlay calls.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.refreshComplete();
                    }
                });
            }
            refreshUI(data);
        }
    }

    //刷新 UI界面显示数据
    protected void refreshUI(final List<T> datalist) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Only a non-empty list replaces mDataList; null or empty keeps the earlier items
                // there and shows the empty view unless isNoDataShowNoDataView returns false.
                if (datalist != null
                        && datalist.size() != 0) {
                    mDataList = datalist;
                } else if (isNoDataShowNoDataView()) {
                    showNodata();
                }
                // The adapter receives the list exactly as returned, null and empty included.
                mAliRecyclerAdapter.setDataToNotify(datalist);
            }
        });
    }

    protected boolean isNeedDefaultFetch() {
        return true;
    }

    //从后台获取数据
    protected List<T> getDataInThread() {
        // Returns null here, which refreshUI treats as no data; subclasses override it to load the
        // items.
        return null;
    }


}
