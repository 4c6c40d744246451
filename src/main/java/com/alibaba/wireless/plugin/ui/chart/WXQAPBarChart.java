/*
 * Weex component that hosts an MPAndroidChart BarChart. It creates the view with its description
 * hidden and handles three bar-only boolean properties before passing other keys to the bar/line
 * base. It turns a JSON data string into BarData through QAPBarChartData. When data arrives before
 * the view exists, the base setData queues it. The queued call is replayed later through this same
 * override, which then finds a view and renders.
 */
package com.alibaba.wireless.plugin.ui.chart;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.plugin.ui.chart.data.QAPBarChartData;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXUtils;

@Component(lazyload = true)
public class WXQAPBarChart<T extends BarChart> extends WXQAPBarLineChartBase<BarChart> {


    public WXQAPBarChart(WXSDKInstance instance, WXVContainer parent, String instanceType, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceType, isLazy, basicComponentData);
    }

    public WXQAPBarChart(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXQAPBarChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXQAPBarChart(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected BarChart initComponentHostView(@NonNull Context context) {
        BarChart barChart = new BarChart(context);
        barChart.getDescription().setEnabled(false);
        return barChart;
    }

    /**
     * Each bar key passes true as the fallback to WXUtils.getBoolean. Any other key goes to
     * WXQAPBarLineChartBase.
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "drawBarShadow":
                getHostView().setDrawBarShadow(WXUtils.getBoolean(param, true));
                return true;
            case "fitBars":
                getHostView().setFitBars(WXUtils.getBoolean(param, true));
                return true;
            case "drawValueAboveBar":
                getHostView().setDrawValueAboveBar(WXUtils.getBoolean(param, true));
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    @Override
    protected void onHostViewInitialized(BarChart host) {
        super.onHostViewInitialized(host);
    }

    @Override
    @WXComponentProp(name = "data")
    @JSMethod
    public void setData(String data) {
        // The base call only queues the string while there is no host view, so the parsing below
        // runs only once a view exists.
        super.setData(data);
        if (getHostView() != null) {
            BarData barData = parseDataSet(data);
            // The chart is cleared when parsing failed, when the new data has no entries, or when
            // old data is present. A failed or empty parse therefore leaves an empty chart rather
            // than the previous bars.
            if (barData == null || barData.getEntryCount() == 0 || getHostView().getData() != null) {
                getHostView().clear();
            }
            if (barData == null) {
                return;
            }

            getHostView().setFitBars(true);

            // Granularity 1 and a label count equal to the total entry count across all data sets
            // aim at one x label per entry. For example, 5 entries give 5 labels.
            getHostView().getXAxis().setGranularity(1f);
            getHostView().getXAxis().setLabelCount(barData.getEntryCount());
            getHostView().setData(barData);
            getHostView().notifyDataSetChanged();
        }
    }

    /**
     * Returns null for a null string or for any exception while parsing or converting. The
     * exception is logged to both the Weex log and the Android log, and setData treats null as
     * "clear and stop".
     */
    private BarData parseDataSet(String dataStr) {
        if (dataStr == null) {
            return null;
        }

        try {
            QAPBarChartData chartData = JSON.parseObject(dataStr, QAPBarChartData.class);
            return chartData.toBarData();
        } catch (Exception e) {
            WXLogUtils.e("WXQAPBarChart", "Parse BarChart data failed,data: " + dataStr + ",exception message:" + e.getMessage());
            Log.e("WXQAPBarChart", "Parse BarChart data failed:", e);
            return null;
        }
    }
}
