/*
 * Estimates how much of the screen a view tree covers by projecting collected views onto the
 * horizontal and vertical axes. calculate asks a ViewInfoCollector for valid and invalid views and
 * turns each view into start/end segments on both axes, then sorts them. It merges the invalid
 * segments and measures the union of the valid segments, minus its overlap with the invalid union
 * when that is enabled. The two coverage ratios are folded into one score of at most 0.8. Segments
 * come from a static Line pool, and the four axis lists are instance state that calculate fills
 * and then empties, so each call expects them empty on entry.
 */
package com.taobao.monitor.impl.data.calculator;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.monitor.impl.data.ICalculator;
import com.taobao.monitor.impl.data.ViewUtils;
import com.taobao.monitor.impl.logger.DataLoggerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ShadowCalculator implements ICalculator {

    /**
     * Width coverage above this ratio earns the full 0.4 width share in calculate.
     */
    private static final float WIDTH_THRESHOLD = 0.6f;

    /**
     * Height coverage above this ratio earns HEIGHT_THRESHOLD * 0.5 = 0.4.
     */
    private static final float HEIGHT_THRESHOLD = 0.8f;

    private final View container;

    private final View rootView;

    /**
     * When true, the length of invalid views that overlaps valid runs is subtracted from coverage;
     * when false, invalid views are collected but do not change the result.
     */
    private final boolean isMinusInvalid;

    private final String TAG = "DrawCalculator2";

    /**
     * Per-axis segment lists: doShadow fills them, and recycle returns their Lines to the pool and
     * clears them at the end of calculate.
     */
    private List<Line> validXAxis = new ArrayList<>();
    private List<Line> validYAxis = new ArrayList<>();
    private List<Line> invalidXAxis = new ArrayList<>();
    private List<Line> invalidYAxis = new ArrayList<>();

    public ShadowCalculator(final View container, final View rootView,final boolean isMinusInvalid) {
        this.container = container;
        this.rootView = rootView;
        this.isMinusInvalid = isMinusInvalid;
    }

    @Override
    public float calculate() {

        final ViewInfoCollector collector = new ViewInfoCollector(container, rootView);
        final List<ViewInfo> valid = new ArrayList<>();
        final List<ViewInfo> invalid = new ArrayList<>();

        collector.collectAssorted(valid, invalid);

        this.doShadow(valid, this.validXAxis, this.validYAxis);
        this.doShadow(invalid, this.invalidXAxis, this.invalidYAxis);

        // Merging invalid segments into disjoint sorted runs keeps calculateNeedMinusLen from
        // counting the same pixels twice when two invalid views overlap each other.
        final List<Line> mergedInvalidXAxis = this.mergeLine(this.invalidXAxis);
        final List<Line> mergedInvalidYAxis = this.mergeLine(this.invalidYAxis);

        // Pixel lengths become fractions of the screen size; e.g. 540 covered pixels on a
        // 1080-wide screen give 0.5.
        final float widthCoverRate = calculateCover(validXAxis, mergedInvalidXAxis, isMinusInvalid) / (float) ViewUtils.screenWidth;
        final float heightCoverRate = calculateCover(validYAxis, mergedInvalidYAxis, isMinusInvalid) / (float) ViewUtils.screenHeight;
        DataLoggerUtils.log(TAG, "calculate: widthCoverRate=" + widthCoverRate + " heightCoverRate=" + heightCoverRate);

        // Every ViewInfo and Line goes back to its pool here; the two rates already hold
        // everything the score needs.
        this.recycle(valid, this.validXAxis, this.validYAxis);
        this.recycle(invalid, this.invalidXAxis, this.invalidYAxis);
        this.recycle(mergedInvalidXAxis);
        this.recycle(mergedInvalidYAxis);

        collector.releaseRes();

        // Width contributes at most 0.4 and height at most 0.4: e.g. width 0.5 and height 0.9 give
        // 0.25 + 0.4 = 0.65, while a width of 0.61 scores 0.4 rather than 0.305.
        float percent = 0f;
        if (widthCoverRate > WIDTH_THRESHOLD) {
            percent += 0.4f;
        } else {
            percent += widthCoverRate * 0.5f;
        }

        if (heightCoverRate > HEIGHT_THRESHOLD) {
            percent += HEIGHT_THRESHOLD * 0.5f;
        } else {
            percent += heightCoverRate * 0.5f;
        }

        DataLoggerUtils.log(TAG, "calculate: percent=" + percent);
        return percent;
    }

    /**
     * Appends one x segment (left..right) and one y segment (top..bottom) per view, then sorts
     * each axis by start so the sweeps in mergeLine and calculateCover can join overlaps in a
     * single pass.
     */
    private void doShadow(final List<ViewInfo> source, final List<Line> xAxis, final List<Line> yAxis) {

        if (source == null) {
            return;
        }

        for (final ViewInfo viewInfo : source) {

            final Line xAxisAdd = Line.obtain(viewInfo.left, viewInfo.right);
            final Line yAxisAdd = Line.obtain(viewInfo.top, viewInfo.bottom);

            xAxis.add(xAxisAdd);
            yAxis.add(yAxisAdd);
        }

        Collections.sort(xAxis);
        Collections.sort(yAxis);
    }

    /**
     * Sweeps segments sorted by start, extending the current run while the next segment begins
     * before its end and emitting the run once a gap or touching edge appears. E.g.
     * [10,50],[40,80],[80,90] yields [0,0],[10,80],[80,90]; the leading empty run comes from the
     * initial 0..0 state and adds no length.
     */
    private List<Line> mergeLine(final List<Line> oldLines) {
        final List<Line> resultLines = new ArrayList<>();

        int start = 0;
        int end = 0;

        for (int i = 0; i < oldLines.size(); i++) {
            final Line line = oldLines.get(i);
            if (end <= line.start) {
                Line add = Line.obtain(start, end);
                resultLines.add(add);

                start = line.start;
                end = line.end;
            } else if (end < line.end) {
                end = line.end;
            }

        }
        // The final run is dropped only when it is empty, which happens for an empty input list.
        if (start != end) {
            Line add = Line.obtain(start, end);
            resultLines.add(add);
        }
        return resultLines;
    }

    /**
     * Uses the same sweep as mergeLine, but each finished run adds its length minus the invalid
     * length inside it. E.g. valid [0,100],[50,200],[300,400] with invalid [150,350]: run [0,200]
     * gives 200-50 and run [300,400] gives 100-50, for a total of 200.
     */
    private int calculateCover(final List<Line> source, final List<Line> needMinus,final boolean isMinusInvalid) {
        int total = 0;

        int start = 0;
        int end = 0;
        int length = 0;

        for (int i = 0; i < source.size(); i++) {
            final Line line = source.get(i);
            if (end <= line.start) {
                int needMinusLen = calculateNeedMinusLen(start, end, needMinus,isMinusInvalid);
                total += length - needMinusLen;

                start = line.start;
                end = line.end;
                length = end - start;
            } else if (end < line.end) {
                end = line.end;
                length = end - start;
            }
        }

        // The loop never flushes the last open run, so it is counted here.
        int needMinusLen = calculateNeedMinusLen(start, end, needMinus,isMinusInvalid);
        total += length - needMinusLen;

        return total;
    }

    /**
     * Sums the overlaps between one run and the invalid runs. minusLine must be sorted by start so
     * the loop can stop at the first run that begins after sourceEnd. Returns 0 when subtraction
     * is disabled.
     */
    private int calculateNeedMinusLen(final int sourceStart, final int sourceEnd, final List<Line> minusLine,final boolean isMinusInvalid) {
        int minus = 0;

        if (!isMinusInvalid || minusLine == null) {
            return minus;
        }

        for (final Line line : minusLine) {
            if (line.end < sourceStart) {
                continue;
            } else if (sourceEnd < line.start) {
                break;
            } else {
                // Clips the invalid run to the source run; e.g. [-20,30] against [0,200] counts
                // 0..30, which is 30.
                int start = Math.max(line.start, sourceStart);
                int end = Math.min(line.end, sourceEnd);
                minus += (end - start);
            }
        }
        return minus;
    }

    /**
     * Recycles each ViewInfo and clears that list, then does the same for both axis lists; the
     * list objects themselves stay reusable.
     */
    private void recycle(final List<ViewInfo> source, final List<Line> xAxis, final List<Line> yAxis) {
        if (source != null) {
            for (final ViewInfo item : source) {
                item.recycle();
            }
            source.clear();
        }

        this.recycle(xAxis);
        this.recycle(yAxis);
    }

    private void recycle(final List<Line> source) {
        if (source != null) {
            for (final Line item : source) {
                item.recycle();
            }
            source.clear();
        }
    }

    /**
     * A start..end segment on one axis, pooled through a static queue so repeated calculate calls
     * reuse instances.
     */
    public static class Line implements Comparable<Line> {
        private static final int POOL_SIZE = 100;
        /**
         * Shared by all ShadowCalculator instances; recycle adds to it only while it holds fewer
         * than POOL_SIZE lines, and lines recycled beyond that are dropped.
         */
        private static Queue<Line> queue = new LinkedList<>();
        int start, end;

        public static Line obtain(int start, int end) {
            Line line = queue.poll();
            if (line == null) {
                line = new Line();

            }

            line.start = start;
            line.end = end;
            return line;
        }

        public void recycle() {
            if (queue.size() < POOL_SIZE) {
                queue.add(this);
            }
            // Coordinates are zeroed even when the line is not kept in the pool.
            start = 0;
            end = 0;
        }


        @Override
        public int compareTo(@NonNull Line o) {
            // Orders by start only; lines with equal starts compare equal, and Collections.sort,
            // being stable, keeps them in insertion order.
            if (this.start > o.start) {
                return 1;
            } else if (this.start == o.start) {
                return 0;
            } else {
                return -1;
            }
        }
    }

}
