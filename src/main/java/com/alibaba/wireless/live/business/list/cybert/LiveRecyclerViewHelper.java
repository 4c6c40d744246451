/*
 * Autoplays the video in a live list's first fully visible item when scrolling stops on Wi-Fi, and
 * reports playback metrics through AppMonitor. The owner attaches the listener from
 * getScrollChangeListener. Each idle stop may start playback in a new item, and the video
 * callbacks update the shared playing position, play count and total play time. After each start,
 * the delay between the scroll stop and the start is committed. destroy commits the accumulated
 * count and time.
 */
package com.alibaba.wireless.live.business.list.cybert;

import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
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

public class LiveRecyclerViewHelper {
    /**
     * Reacts only when scrolling comes to rest, not during drags or flings.
     */
    private RecyclerView.OnScrollListener scrollChangeListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                changeViewWhileScorll(recyclerView.getLayoutManager());
            }
        }
    };

    /**
     * Position whose video is playing, or NO_POSITION when none is; used to avoid restarting the
     * same item.
     */
    private int currentPlayingPosition = RecyclerView.NO_POSITION;

    private int playCount = 0;
    /**
     * Sum of completed play durations in milliseconds, updated when a video stops.
     */
    private long playTime = 0L;

    public RecyclerView.OnScrollListener getScrollChangeListener() {
        return scrollChangeListener;
    }

    public void destroy() {
        uploadTotalTime(playCount,playTime);
    }

    private void changeViewWhileScorll(RecyclerView.LayoutManager layoutManager) {
        // Autoplay is skipped entirely unless Wi-Fi is active.
        if (!NetWorkUtil.isWiFiActive(AppUtil.getApplication())) {
            return;
        }
        int firstVisiblePosition;
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();

        } else if (layoutManager instanceof GridLayoutManager) {
            firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] result = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null);
            firstVisiblePosition = result[0];
        } else {
            // With any other layout manager, the position is set to the current one, so the check
            // below returns at once.
            firstVisiblePosition = currentPlayingPosition;
        }
        // The item already playing is not restarted.
        if (firstVisiblePosition == currentPlayingPosition){
            return;
        }
        final long startTime = System.currentTimeMillis();
        // Single-element arrays let the callbacks below store times, since the captured locals
        // must be final.
        final long[] startPlayTime = {0L};
        final long[] finishPlayTime = {0L};
        final int finalFirstVisiblePosition = firstVisiblePosition;
        // A null view, for example when no item is fully visible and the position is -1, ends the
        // attempt.
        View view = layoutManager.findViewByPosition(firstVisiblePosition);
        if (view == null) {
            return;
        }
        AliLiveImageViewDX3 aliLiveVideoView = view.findViewById(1001);
        if (aliLiveVideoView != null) {
            aliLiveVideoView.setPriority(1);
            aliLiveVideoView.playVideoIfNecessary(new IAliLiveVideoCallback() {
                @Override
                public void onVideoRequestAccept() {

                }

                @Override
                public void onVideoStart() {
                    // Playback has started: record the item and start time, report the delay since
                    // the scroll stopped, and count one play.
                    currentPlayingPosition = finalFirstVisiblePosition;
                    startPlayTime[0] = System.currentTimeMillis();
                    uploadPlayTimeDiff(startTime, startPlayTime[0]);
                    playCount++;
                }

                @Override
                public void onVideoStop() {
                    // Clearing the position lets the same item be played again on a later stop.
                    currentPlayingPosition = RecyclerView.NO_POSITION;
                    finishPlayTime[0] = System.currentTimeMillis();
                    long time = finishPlayTime[0] - startPlayTime[0];
                    // Time is added only if a start was seen. For example, a start at 1000 and a
                    // stop at 4000 add 3000 ms.
                    if (startPlayTime[0] != 0L) {
                        playTime = playTime + time;
                    }
                }
            });
        }

    }

    /**
     * Registers the measures and the device-model dimension on every call, then commits the
     * scroll-stop time and the play-start time as one record.
     */
    private void uploadPlayTimeDiff(long startTime, long finishTime) {
        String modelType = Build.MODEL;
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("modelType");
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("startTime"));
        measureSet.addMeasure(createMeasureWithRange("finishTime"));
        AppMonitor.register("Live", "videoPlayTimeDiff", measureSet, dimensionSet);
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("modelType", modelType);
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("startTime", startTime);
        measureValueSet.setValue("finishTime", finishTime);
        AppMonitor.Stat.commit("Live", "videoPlayTimeDiff", dimensionValueSet, measureValueSet);
    }
    /**
     * Commits the totals with no dimensions, so every record of this metric carries only the count
     * and the time.
     */
    private void uploadTotalTime(int playCount,long times){
        DimensionSet dimensionSet = DimensionSet.create();
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("playCount"));
        measureSet.addMeasure(createMeasureWithRange("time"));
        AppMonitor.register("Live", "listVideoPlayCount", measureSet, dimensionSet);
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("playCount",playCount);
        measureValueSet.setValue("time",times);
        AppMonitor.Stat.commit("Live", "listVideoPlayCount", dimensionValueSet, measureValueSet);
    }

    private Measure createMeasureWithRange(String name) {
        Measure measure = new Measure(name);
        // Accepts values from zero up to Long.MAX_VALUE, which covers millisecond timestamps and
        // counts.
        measure.setRange(0.0, (double)Long.MAX_VALUE);
        return measure;
    }
}
