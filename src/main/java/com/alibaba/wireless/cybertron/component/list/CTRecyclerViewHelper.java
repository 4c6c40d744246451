/*
 * Starts the video in the list item that ends up first fully visible when scrolling stops, only on
 * Wi-Fi, and records play statistics. The scroll listener reacts only to the idle state and calls
 * changeViewWhileScorll, which finds that position, skips it if it is already playing, and asks
 * the item's video widget to play with a callback. The callback updates the playing position,
 * counts plays, reports start latency and adds each play's duration to a running total. destroy
 * reports the count and total time.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.player.video.AliLiveImageViewDX3;
import com.alibaba.wireless.video.player.video.IAliLiveVideoCallback;
import com.alibaba.wireless.video.util.NetWorkUtil;

public class CTRecyclerViewHelper {

    /**
     * -1 means no video is playing; set when a video starts and reset when it stops.
     */
    private int currentPlayingPosition = -1;

    /**
     * Number of starts, and total played milliseconds, summed across plays and reported by
     * destroy.
     */
    private int playCount = 0;

    private long playTime = 0;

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

    public void destroy() {

        uploadTotalTime(playCount, playTime);

    }

    //播放滑动完毕后停留的view
    private void changeViewWhileScorll(RecyclerView.LayoutManager layoutManager) {

        // Off Wi-Fi nothing is played or counted.
        if (!NetWorkUtil.isWiFiActive(AppUtil.getApplication())) return;

        int firstVisiblePos = -1;

        if (layoutManager instanceof LinearLayoutManager) {
            firstVisiblePos = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            firstVisiblePos = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // For staggered grids only the first span's fully visible position is used.
            firstVisiblePos = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null)[0];
        } else {
            // Other layout managers get the current position, so the check below returns at once.
            firstVisiblePos = currentPlayingPosition;
        }

        // Returns when the item is already playing; with no fully visible item and nothing
        // playing, -1 equals -1 and it also returns.
        if (firstVisiblePos == currentPlayingPosition) return;

        final int firstVisiblePosition = firstVisiblePos;
        final long startTime = System.currentTimeMillis();
        // One-element arrays let the callback update times that belong to this scroll; each call
        // gets its own pair.
        final long[] startPlayTime = {0};
        final long[] finishPlayTime = {0};

        View itemView = layoutManager.findViewByPosition(firstVisiblePos);
        // The position may have no laid-out view, in which case nothing plays.
        if (itemView == null) return;

        try {
            AliLiveImageViewDX3 videoWidget = (AliLiveImageViewDX3) itemView.findViewById(1001);
            if (videoWidget != null) {
                videoWidget.setPriority(1);
                videoWidget.playVideoIfNecessary(new IAliLiveVideoCallback() {
                    @Override
                    public void onVideoStart() {
                        currentPlayingPosition = firstVisiblePosition;
                        startPlayTime[0] = System.currentTimeMillis();
                        // Reports the time from scroll stop to video start, tagged with the device
                        // model.
                        uploadPlayTimeDiff(startTime, startPlayTime[0]);
                        playCount++;
                    }

                    @Override
                    public void onVideoStop() {
                        currentPlayingPosition = -1;
                        finishPlayTime[0] = System.currentTimeMillis();
                        long playTimeLong = finishPlayTime[0] - startPlayTime[0];
                        // Stop time minus start time is added to the total; a stop with no start
                        // adds nothing.
                        if (startPlayTime[0] != 0) {
                            playTime += playTimeLong;
                        }
                    }

                    @Override
                    public void onVideoRequestAccept() {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadPlayTimeDiff(long startTime, long finishTime) {
        String modelType = Build.MODEL;
        DimensionSet dimensionSet = DimensionSet.create().addDimension("modelType");
        // The measure and dimension sets are registered before each commit.
        MeasureSet measureSet = MeasureSet.create().addMeasure(createMeasureWithRange("startTime")).addMeasure(createMeasureWithRange("finishTime"));

        AppMonitor.register("Live", "videoPlayTimeDiff", measureSet, dimensionSet);
        DimensionValueSet dValue = DimensionValueSet.create().setValue("modelType", modelType);
        MeasureValueSet mValue = MeasureValueSet.create().setValue("startTime", startTime).setValue("finishTime", finishTime);

        // 视图点次数据，记录具体数值。
        AppMonitor.Stat.commit("Live", "videoPlayTimeDiff", dValue, mValue);

    }

    private void uploadTotalTime(int playCount, long time) {
        DimensionSet dimensionSet = DimensionSet.create();
        MeasureSet measureSet = MeasureSet.create().addMeasure(createMeasureWithRange("playCount")).addMeasure(createMeasureWithRange("time"));

        AppMonitor.register("Live", "listVideoPlayCount", measureSet, dimensionSet);
        DimensionValueSet dValue = DimensionValueSet.create();
        MeasureValueSet mValue = MeasureValueSet.create().setValue("playCount", playCount).setValue("time", time);

        // 视图点次数据，记录具体数值。
        AppMonitor.Stat.commit("Live", "listVideoPlayCount", dValue, mValue);
    }

    /**
     * 构造最大值和最小值
     */
    private Measure createMeasureWithRange(String name) {
        Measure measure = new Measure(name);
        // Every measure accepts values from 0 up to Long.MAX_VALUE.
        measure.setRange(0.0d, (double) Long.MAX_VALUE);
        return measure;
    }


}
