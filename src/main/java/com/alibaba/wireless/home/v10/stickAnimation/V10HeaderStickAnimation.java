/*
 * Static helpers that find the sticky tab component in a home list and measure where it sits.
 * getStickPosition returns the adapter position of the first CTTabBaseComponent, counting the
 * header views of a TRecyclerView.HeaderViewAdapter. computeStick turns such a position into half
 * the row's top offset, or into one of three negative sentinels. getTabComponent returns the last
 * RecTabComponentV2 in the data. The adapter, or the adapter wrapped inside the header adapter, is
 * cast to RocBaseAdapter, so it must be one.
 */
package com.alibaba.wireless.home.v10.stickAnimation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedStaggeredGridLayoutManager;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.guess.tab.RecTabComponentV2;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

public class V10HeaderStickAnimation {

    /**
     * The sentinels are large negative numbers, well outside ordinary half-top values, and callers
     * compare against them directly. STICK_IGNORE equals the fallback offset used by
     * V10AnimationManager.
     */
    public static final int STICK_IGNORE = -1000000;
    public static final int STICK_NONE = -2000000;

    // stick of the position is lower than first of recyclerView, in this case tab is fixed on top
    public static final int STICK_FULL = -3000000;

    // 获取吸顶位置：返回吸顶view距离顶部位置的一半，如果不满足吸顶条件返回STICK_IGNORE
    public static int computeStick(RecyclerView recyclerView, int position) {
        // Position 0 or below is ignored, including the -1 that getStickPosition returns when
        // there is no adapter.
        if (position < 1) {
            return STICK_IGNORE;
        }
        // With any other layout manager both values stay 0. Since position is at least 1, the
        // method then falls through to STICK_IGNORE.
        int first = 0, last = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof NestedStaggeredGridLayoutManager) {
            // Only the first span's positions are used, so in a staggered grid the result follows
            // column 0.
            int[] firsts = ((NestedStaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            first = firsts[0];
            int[] lasts = ((NestedStaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            last = lasts[0];
        } else if (layoutManager instanceof NestedLinearLayoutManager) {
            first = ((NestedLinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            last = ((NestedLinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // The tab row has already scrolled above the viewport, for example first=5 and position=3.
        if (first > position) {
            return STICK_FULL;
        }

        if (position >= first && position <= last) {
            // getChildAt indexes the attached children, so position minus first maps an adapter
            // position to its child. For example, first=2 and position=4 read child 2, and a top
            // of 300 px returns 150.
            View child = layoutManager.getChildAt(position - first);
            if (child != null) {
                int top = child.getTop();
                return top /2;
            }
            return STICK_IGNORE;
        }
        return STICK_IGNORE;
    }

    public static int getStickPosition(RecyclerView recyclerView){
        RocBaseAdapter rocBaseAdapter;
        int headerViewCount = 0;
        if (recyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter){
            headerViewCount = ((TRecyclerView.HeaderViewAdapter)recyclerView.getAdapter()).getHeadersCount();
            rocBaseAdapter = (RocBaseAdapter)((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getWrappedAdapter();
        } else {
            rocBaseAdapter = (RocBaseAdapter) recyclerView.getAdapter();
        }

        if(rocBaseAdapter == null) return  -1;

        List<RocUIComponent> uiComponentList = rocBaseAdapter.getData();
        for(int index = 0;index<uiComponentList.size();index++){
            RocUIComponent uiComponent = uiComponentList.get(index);
            if(uiComponent instanceof CTTabBaseComponent){
                return index+headerViewCount;
            }
        }
        // When no tab component exists, the data size is returned without adding headerViewCount.
        return uiComponentList.size();
    }

    public static RecTabComponentV2 getTabComponent(RecyclerView recyclerView){
        RocBaseAdapter rocBaseAdapter;
        if (recyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter){
            ((TRecyclerView.HeaderViewAdapter)recyclerView.getAdapter()).getHeadersCount();
            rocBaseAdapter = (RocBaseAdapter)((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getWrappedAdapter();
        } else {
            rocBaseAdapter = (RocBaseAdapter) recyclerView.getAdapter();
        }

        if(rocBaseAdapter == null) return null;

        List<RocUIComponent> uiComponentList = rocBaseAdapter.getData();
        // The scan runs from the end, so when several exist, the last RecTabComponentV2 wins.
        for(int index = uiComponentList.size()-1;index>=0;index--){
            RocUIComponent uiComponent = uiComponentList.get(index);
            if(uiComponent instanceof RecTabComponentV2){
                return (RecTabComponentV2) uiComponent;
            }
        }
        return null;
    }
}
