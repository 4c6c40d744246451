/*
 * Watches a RecyclerView's vertical scrolling and posts one ScrollActionEvent on the EventBus once
 * the total scroll distance goes past 50dp. The event is posted at most once per listener. Calling
 * setupWithRecyclerView again installs a fresh listener with its count reset.
 */
package com.alibaba.wireless.pick.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.pick.event.ScrollActionEvent;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.EventBus;

public class FilterBarManager {

    public void setupWithRecyclerView(RecyclerView recyclerView){
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

            int height = dip2px(AppUtil.getApplication(), 50);
            private boolean hasReportScroll;
            private int totalDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling back up, so totalDy is the net distance, not the
                // total travelled.
                totalDy += dy;
                if (!hasReportScroll) {
                    if (totalDy > height) {
                        hasReportScroll = true;
                        EventBus.getDefault().post(new ScrollActionEvent());
                    }
                }
            }
        };

        if(recyclerView != null){
            // This removes every scroll listener on the view, including ones added by other code.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(onScrollListener);
        }
    }



    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 50dp at density 2.75 gives 137.5 +
        // 0.5 = 138.
        return (int) (dpValue * scale + 0.5f);
    }
}
