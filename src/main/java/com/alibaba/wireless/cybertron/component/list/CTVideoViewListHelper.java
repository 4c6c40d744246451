/*
 * When scrolling stops, asks the video view in every item from the first to the last visible
 * position to play, for linear and staggered grid layouts. Unlike CTRecyclerViewHelper it uses
 * partly visible items, covers the whole visible range and does not check Wi-Fi.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.video.widgetnode.HVideoView;

public class CTVideoViewListHelper {

    private RecyclerView.OnScrollListener scrollChangeListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    changeViewWhileScorll(layoutManager);
                    break;
            }
        }
    };

    public RecyclerView.OnScrollListener getScrollChangeListener() {

        return scrollChangeListener;
    }

    //播放滑动完毕后停留的view
    private void changeViewWhileScorll(RecyclerView.LayoutManager layoutManager) {

        int firstVisiblePosition = -1;
        int lastVisiblePosition = -1;

        // Also true for LinearLayoutManager subclasses; any other manager type leaves both
        // positions at -1.
        boolean layoutManagerType = layoutManager instanceof LinearLayoutManager;

        if (layoutManagerType) {
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            firstVisiblePosition = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null)[0];
        }

        if (layoutManagerType) {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            lastVisiblePosition = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)[0];
        }

        // Returns for unsupported managers or no visible items; with first 3 and last 6, items 3
        // to 6 are asked to play.
        if (firstVisiblePosition < 0 || lastVisiblePosition < 0) return;

        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {


            View itemView = layoutManager.findViewByPosition(i);
            // Visible positions without a laid-out view are skipped.
            if (itemView == null) continue;
            HVideoView videoWidget = (HVideoView) itemView.findViewById(1002);
            if (videoWidget != null) {
                videoWidget.playVideoWhileScollStop();
            }
        }
    }
}
