/*
 * Scroll listener for offer lists that reports scrolling over EventBus and triggers paged loading.
 * Every scroll posts a reused "scroll" event carrying dy and the item total. On each scroll-state
 * change it finds the last visible position for grid, linear or staggered managers and posts a
 * reused "scrollNum" event. That event carries the position and a show/hide flag. When the list
 * comes to rest within two items of the end, it asks the IWNOnLoadMore listener for more.
 * mIsLoading blocks further requests until setLoadDataFinish(true) is called.
 */
package com.alibaba.wireless.winport.uikit.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.winport.model.event.WNEventData;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class WNOfferScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Load-more fires within this many items of the end: with 20 items, a last visible position of
     * 18 qualifies.
     */
    private int ITEM_OFFSET = 2;

    private IWNOnLoadMore mOnLoadMore;

    private volatile boolean mIsLoading;  // 标志位，标志正在加载
    private boolean mIsLoadMore;  // 标志位，标志是否允许加载更多
    private boolean mIsScrollDown;  // 标志位，标志下滑或上滑


    /**
     * Both event objects are reused, so subscribers receive the same instance, with params
     * overwritten by the next post.
     */
    private WNEventData mWNEventData = new WNEventData("scroll");
    private WNEventData mWNEventDataNum = new WNEventData("scrollNum");

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Positive dy means moving toward the end of the list; this direction feeds the indicator
        // rule below.
        mIsScrollDown = dy > 0;

        // 上报上下滑动偏移
        if (null == mWNEventData.getParams()) {
            mWNEventData.setParams(new HashMap<String, Object>());
        }
        // Falls back to Integer.MAX_VALUE when the view is not a TRecyclerView.
        int total = Integer.MAX_VALUE;
        if (recyclerView instanceof TRecyclerView) {
            TRecyclerView tRecyclerView = (TRecyclerView) recyclerView;
            total = tRecyclerView.getItemCount();
        }
        mWNEventData.getParams().put("offset", dy);
        mWNEventData.getParams().put("total", total);

        EventBus.getDefault().post(mWNEventData);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        WNLayoutManagerType layoutManagerType = null;
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids would
        // be classed as linear.
        if (layoutManager instanceof GridLayoutManager) {
            layoutManagerType = WNLayoutManagerType.GridLayout;
        } else if (layoutManager instanceof LinearLayoutManager) {
            layoutManagerType = WNLayoutManagerType.LinearLayout;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            layoutManagerType = WNLayoutManagerType.StaggeredGridLayout;
        }

        // Other layout managers get neither the indicator event nor load-more.
        if (layoutManagerType == null) {
            return;
        }

        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = getLastVisibleItemWithType(layoutManager, layoutManagerType);

        // 处理回到顶部指示点问题，传递到低层UI改变状态。
        dealWithScrollIndicateWithLastPosition(lastVisibleItemPosition);

        // For an empty list the last visible position is NO_POSITION (-1), and -1 >= 0 - 2 holds,
        // so load-more can fire there too.
        if (!mIsLoading
                && lastVisibleItemPosition >= totalItemCount - ITEM_OFFSET
                && newState == RecyclerView.SCROLL_STATE_IDLE ) {
            if (mIsLoadMore && mOnLoadMore != null) {
                // Set before the callback so further state changes cannot request a second page
                // while this one loads.
                mIsLoading = true;
                mOnLoadMore.onLoadMore(recyclerView);
            }
        }

    }

    /**
     * Staggered grids report one last position per span; the largest is the true last visible
     * item. The array has one slot per span.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private void dealWithScrollIndicateWithLastPosition(int lastPosition) {
        if (null == mWNEventDataNum.getParams()) {
            mWNEventDataNum.setParams(new HashMap<String, Object>());
        }
        // Holds the last visible position, despite the key name.
        mWNEventDataNum.getParams().put("scrollFirst", lastPosition);

        // Threshold of 10 items: scrolling down past it shows, scrolling up below it hides. Other
        // cases, e.g. position 15 while scrolling up, keep the previous flag because the map is
        // reused.
        if (lastPosition >= 10 && mIsScrollDown) {
            mWNEventDataNum.getParams().put("displayState", true);
        } else if (lastPosition < 10 && !mIsScrollDown) {
            mWNEventDataNum.getParams().put("displayState", false);
        }

        EventBus.getDefault().post(mWNEventDataNum);
    }

    private int getLastVisibleItemWithType(RecyclerView.LayoutManager layoutManager, WNLayoutManagerType layoutManagerType) {
        int lastVisibleItemPosition = 0;
        switch (layoutManagerType) {
            case GridLayout:
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case LinearLayout:
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case StaggeredGridLayout:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisibleItemPosition = findMax(lastPositions);
                break;
        }

        return lastVisibleItemPosition;
    }


    public void setLoadMore(boolean isLoadMore) {
        this.mIsLoadMore = isLoadMore;
    }

    public void setOnLoadMore(IWNOnLoadMore listener) {
        this.mOnLoadMore = listener;
    }

    /**
     * Passing true clears the loading flag so the next near-end idle state can load again.
     */
    public void setLoadDataFinish(boolean isFinish) {
        this.mIsLoading = !isFinish;
    }

}
