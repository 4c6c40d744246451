/*
 * Horizontal variant of the bar chart component. It only swaps the host view for an MPAndroidChart
 * HorizontalBarChart with its description hidden. Property handling, data parsing and deferred
 * calls are inherited unchanged from WXQAPBarChart.
 */
package com.alibaba.wireless.plugin.ui.chart;

import android.content.Context;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

@Component(lazyload = true)
public class WXQAPHorizontalBarChart extends WXQAPBarChart<HorizontalBarChart> {

    public WXQAPHorizontalBarChart(WXSDKInstance instance, WXVContainer parent, String instanceType, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceType, isLazy, basicComponentData);
    }

    public WXQAPHorizontalBarChart(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXQAPHorizontalBarChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXQAPHorizontalBarChart(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * HorizontalBarChart extends BarChart, so the parent's BarChart-typed setters and setData work
     * on this view without changes.
     */
    @Override
    protected HorizontalBarChart initComponentHostView(@NonNull Context context) {
        HorizontalBarChart barChart = new HorizontalBarChart(context);
        barChart.getDescription().setEnabled(false);
        return barChart;
    }

}
