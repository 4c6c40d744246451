/*
 * Draws a smoothed line and area trend chart, with a value label on each point, and serves as the
 * adapter for an F2 canvas. The constructor starts with the month view of the data. switchToWeek
 * and switchToMonth swap mRenderDataList, and the next onCanvasDraw serializes that list to JSON
 * and rebuilds the whole chart from it. Tick counts for both scales come from the TrendData.
 */
package com.alibaba.wireless.detail_dx.component.trendchart;

import com.alibaba.fastjson.JSON;
import com.antgroup.antv.f2.F2CanvasView;
import com.antgroup.antv.f2.F2Chart;
import com.antgroup.antv.f2.F2Guide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class TrendLineChart implements F2CanvasView.Adapter {
    /**
     * The source list is only read; each switch derives the window again from it.
     */
    private final ChartComponentData.TrendData mData;
    private F2Chart mChart;
    /**
     * The window currently drawn; it is replaced on each switch, never edited in place.
     */
    private List<ChartComponentData.DataItem> mRenderDataList;

    public TrendLineChart(ChartComponentData.TrendData data) {
        mData = data;
        mRenderDataList = getMonthDataList(mData.data);
    }

    @Override
    public void onCanvasDraw(F2CanvasView canvasView) {
        // The chart is created on the first draw using the canvas size at that moment, then
        // reused.
        if (mChart == null) {
            mChart = F2Chart.create(canvasView.getContext(), "TrendLineChart", canvasView.getWidth(), canvasView.getHeight());
        }
        // Clearing first keeps each redraw from stacking the geometry and point labels of the
        // previous window onto the new one.
        mChart.clear();
        mChart.setCanvas(canvasView);
        mChart.padding(10, 30, 10, 0);
        float minY = mData.minY;
        float maxY = mData.maxY;
        int tickCountY = mData.tickCountY;
        int tickCountX = mData.tickCountX;
        // fastjson serializes each DataItem, so its date and value fields must match the names
        // used in the "date*value" positions.
        mChart.source(JSON.toJSONString(mRenderDataList));

        mChart.interaction("pinch");
        mChart.tooltip(new F2Chart.ToolTipConfigBuilder());

        mChart.line().fixedShape("smooth").fixedColor("#FF2900").position("date*value");
        mChart.area().position("date*value").fixedShape("smooth").fixedColor("#FFEDE9");
        mChart.point().position("date*value").fixedColor("#FF2900");

        // One text guide per point shows its value just off the point; the value axis is hidden,
        // so these labels carry the numbers.
        for (int i = 0; i < mRenderDataList.size(); i++) {
            ChartComponentData.DataItem dataItem = mRenderDataList.get(i);
            JSONArray position = new JSONArray();
            position.put(dataItem.date);
            position.put(dataItem.value);
            mChart.guide().text(new F2Guide.GuideTextConfigBuilder()
                    .position(position)
                    .margin(new double[]{10, 4})
                    .content(String.valueOf(dataItem.value))
                    .textColor("#666666"));
        }

        mChart.setAxis("date",
                new F2Chart.AxisConfigBuilder()
                        .line(new F2Chart.AxisLineConfigBuilder()
                                .lineWidth(1)
                                .color("#DCDEE3"))
                        .label(new F2Chart.AxisLabelConfigBuilder()
                                .labelOffset(8)
                                .labelMargin(8)
                        )
                        .gridHidden()
        );
        mChart.setAxis("value",
                new F2Chart.AxisConfigBuilder()
                        .hidden()
        );

        // The X tick count comes from the data instead of being fixed here.
        mChart.setScale("date",
                new F2Chart.ScaleConfigBuilder()
                        .setOption("nice", true)
                        .tickCount(tickCountX)
        );

        mChart.setScale("value",
                new F2Chart.ScaleConfigBuilder()
                        .setOption("nice", true)
                        .tickCount(tickCountY)
        );
        mChart.render();
    }

    /**
     * Only the data changes; the caller must request a canvas redraw to see it.
     */
    public void switchToWeek() {
        mRenderDataList = getWeekDataList(mData.data);
    }

    public void switchToMonth() {
        mRenderDataList = getMonthDataList(mData.data);
    }

    @Override
    public void onDestroy() {
        // The chart exists only after the first draw.
        if (mChart != null) {
            mChart.destroy();
        }
    }

    private List<ChartComponentData.DataItem> getMonthDataList(List<ChartComponentData.DataItem> origin) {
        List<ChartComponentData.DataItem> dataItems = new ArrayList<>();
        // The first item is always kept, then every fifth item after it; for 12 items this picks
        // indexes 0, 4 and 9. An empty list yields an empty result.
        if (!origin.isEmpty()) {
            dataItems.add(origin.get(0));
        }
        for (int i = 0; i < origin.size(); i++) {
            if (i % 5 == 4) {
                dataItems.add(origin.get(i));
            }
        }
        return dataItems;
    }

    /**
     * Returns the last seven items in their original order, so ten items give indexes 3 to 9. With
     * six or fewer items the origin list itself is returned, not a new list.
     */
    private List<ChartComponentData.DataItem> getWeekDataList(List<ChartComponentData.DataItem> origin) {
        List<ChartComponentData.DataItem> dataItems = new ArrayList<>();
        if (origin.size() > 6) {
            // Walks backward from the end, and the reverse below restores chronological order.
            for (int i = origin.size() - 1; i >= origin.size() - 7; i--) {
                if (i >= 0) {
                    dataItems.add(origin.get(i));
                }
            }
            Collections.reverse(dataItems);
        } else {
            return origin;
        }
        return dataItems;
    }
}
