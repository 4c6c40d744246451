/*
 * Draws a smoothed trend line with a gradient-filled area beneath it on an F2 canvas, using the
 * points and maximum of one MroBusTrendLineChartItem. A single F2Chart is created on the first
 * draw and reused; each later draw rebinds the canvas, reloads the data and reconfigures axes,
 * scale and geometry before rendering. The sign of the item's comparison value picks the colour,
 * and onDestroy releases the chart.
 */
package com.alibaba.mro.my.chats.adapter;

import com.alibaba.mro.my.chats.model.MroBusTrendLineChartItem;
import com.antgroup.antv.f2.F2CanvasView;
import com.antgroup.antv.f2.F2Chart;
import com.antgroup.antv.f2.F2Util;

public class MroTrendLineChartAdapter implements F2CanvasView.Adapter {

    /**
     * Created lazily on the first onCanvasDraw, with the canvas width and height at that moment,
     * and stays null if no draw ever happens.
     */
    private F2Chart mChart;
    private MroBusTrendLineChartItem mroBusTrendLineChartItem;

    public MroTrendLineChartAdapter(MroBusTrendLineChartItem mroBusTrendLineChartItem) {
        this.mroBusTrendLineChartItem = mroBusTrendLineChartItem;
    }

    @Override
    public void onCanvasDraw(F2CanvasView canvasView) {
        // The create call runs only once, so a later change in canvas size does not produce a new
        // chart.
        if (mChart == null) {
            mChart = F2Chart.create(canvasView.getContext(), "TrendLineChart", canvasView.getWidth(), canvasView.getHeight());
        }

        // With no item nothing is configured or rendered, so the canvas stays blank.
        if (mroBusTrendLineChartItem != null) {
            mChart.setCanvas(canvasView);
            mChart.padding(10d, 20d, 10d, 20d);
            // The "position" and "num" fields used by the axes, the scale and the "position*num"
            // mappings below are expected in this JSON.
            mChart.source(mroBusTrendLineChartItem.pointToJson());
            // 隐藏x轴
            mChart.setAxis("position", new F2Chart.AxisConfigBuilder()
                    .label(new F2Chart.AxisLabelConfigBuilder().labelOffset(5f))
                    .hidden());
            // 隐藏y轴
            mChart.setAxis("num", new F2Chart.AxisConfigBuilder()
                    .grid(new F2Chart.AxisGridConfigBuilder().type("dash"))
                    .hidden());
            // 设置取值范围：最小值为0，最大值取数据最大值
            mChart.setScale("num", new F2Chart.ScaleConfigBuilder()
                    .min(0d)
                    .max(mroBusTrendLineChartItem.maxPosition()));

            // A null comparison gives a neutral black chart; otherwise the value is parsed as a
            // number, so "1.5" takes the orange-red branch while "0" or "-2" take the green one.
            String comparison = mroBusTrendLineChartItem.getComparison();

            if (comparison == null) {
                mChart.line().position("position*num")
                        .fixedShape("smooth")
                        .fixedColor("#000000");
                mChart.area().position("position*num")
                        .fixedShape("smooth")
                        .fixedColor(new F2Util.ColorLinearGradient()
                                .addColorStop(0, "#000000")
                                .addColorStop(1, "#ffffff")
                                .setPosition(0, 0, 0, canvasView.getHeight()));
            } else if (Double.parseDouble(comparison)>0){
                mChart.line().position("position*num")
                        .fixedShape("smooth")
                        .fixedColor("#FF4000");
                mChart.area().position("position*num")
                        .fixedShape("smooth")
                        .fixedColor(new F2Util.ColorLinearGradient()
                                .addColorStop(0, "#FF4000")
                                .addColorStop(1, "#ffffff")
                                .setPosition(0, 0, 0, canvasView.getHeight()));
            } else {
                mChart.line().position("position*num")
                        .fixedShape("smooth")
                        .fixedColor("#289000");
                mChart.area().position("position*num")
                        .fixedShape("smooth")
                        .fixedColor(new F2Util.ColorLinearGradient()
                                .addColorStop(0, "#289000")
                                .addColorStop(1, "#ffffff")
                                .setPosition(0, 0, 0, canvasView.getHeight()));
            }
            // Rendering comes last, after every axis, scale and geometry setting for this draw is
            // applied.
            mChart.render();
        }
    }

    @Override
    public void onDestroy() {
        // The guard covers the case where the view is destroyed before its first draw.
        if (mChart != null) {
            mChart.destroy();
        }
    }
}
