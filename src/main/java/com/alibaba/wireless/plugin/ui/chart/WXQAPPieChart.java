/*
 * Weex component for a pie chart, backed by a PieChart with its description turned off.
 * Pie-specific attributes are applied in setProperty, and keys it does not know fall through to
 * the shared pie/radar base and from there further up. The data attribute, also callable from JS,
 * is parsed from JSON through QAPPieChartData into PieData and replaces whatever the chart showed
 * before. Parse failures are logged and leave the chart cleared.
 */
package com.alibaba.wireless.plugin.ui.chart;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.plugin.ui.chart.data.QAPPieChartData;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

@Component(lazyload = true)
public class WXQAPPieChart extends WXQAPPieRadarChatBase<PieChart> {

    public WXQAPPieChart(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WXQAPPieChart(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXQAPPieChart(WXSDKInstance instance, WXVContainer dom, BasicComponentData basicComponentData) {
        super(instance, dom, basicComponentData);
    }

    public WXQAPPieChart(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected PieChart initComponentHostView(@NonNull Context context) {
        PieChart pieChart = new PieChart(context);
        pieChart.getDescription().setEnabled(false);
        return pieChart;
    }

    /**
     * Each recognised key is written straight into the host view and returns true to mark it
     * handled. Any other key returns whatever the parent class decides. Boolean keys fall back to
     * true when no value is given.
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "usePercentValues":
                getHostView().setUsePercentValues(WXUtils.getBoolean(param, true));
                return true;
            case "drawCenterText":
                getHostView().setDrawCenterText(WXUtils.getBoolean(param, true));
                return true;
            case "centerText":
                // String.valueOf turns any value, numbers included, into the displayed text, and a
                // null param becomes the text "null".
                getHostView().setCenterText(String.valueOf(param));
                return true;
            case "centerTextColor":
                // Colour strings are resolved by WXResourceUtils.getColor, the same path used for
                // holeColor, transparentCircleColor and entryLabelColor.
                getHostView().setCenterTextColor(WXResourceUtils.getColor(String.valueOf((param))));
                return true;
            case "centerTextSize":
                getHostView().setCenterTextSize(WXUtils.getFloat(param));
                return true;
            case "drawHoleEnabled":
                getHostView().setDrawHoleEnabled(WXUtils.getBoolean(param, true));
                return true;
            case "holeColor":
                getHostView().setHoleColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            case "holeRadius":
                getHostView().setHoleRadius(WXUtils.getFloat(param));
                return true;
            case "transparentCircleRadius":
                getHostView().setTransparentCircleRadius(WXUtils.getFloat(param));
                return true;
            case "transparentCircleColor":
                getHostView().setTransparentCircleColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            case "transparentCircleAlpha":
                // The alpha arrives as a float and goes through ChartUtils.convertAlphaToInt
                // before reaching the int setter.
                getHostView().setTransparentCircleAlpha(ChartUtils.convertAlphaToInt(WXUtils.getFloat(param)));
                return true;
            case "drawEntryLabels":
                getHostView().setDrawEntryLabels(WXUtils.getBoolean(param, true));
                return true;
            case "entryLabelColor":
                getHostView().setEntryLabelColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            case "entryLabelTextSize":
                getHostView().setEntryLabelTextSize(WXUtils.getFloat(param));
                return true;
        }

        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "data")
    @JSMethod
    @Override
    public void setData(String data) {
        super.setData(data);
        // Returns early when the host view has not been created, after the base setData has
        // already run.
        if (getHostView() == null) {
            return;
        }
        PieData pieData = parseDataSet(data);
        // 如果数据需要更新重置数据，那么有两种情况
        // 1. 已有数据，但是新数据为空
        // 2. 有新数据，但是已经有数据了，新数据与老数据的set个数可能不一致
        if (pieData == null || pieData.getEntryCount() == 0 || getHostView().getData() != null) {
            getHostView().clear();
        }
        getHostView().setData(pieData);
        // Recomputes the chart's state from the new data so the next draw uses it.
        getHostView().notifyDataSetChanged();
    }

    /**
     * Protected, unlike the line and radar versions, so a subclass can replace the parsing. Null
     * input, bad JSON and a throwing toPieData all yield null.
     */
    protected PieData parseDataSet(String data) {
        if (data == null) {
            return null;
        }
        try {
            QAPPieChartData pieChartData = JSON.parseObject(data, QAPPieChartData.class);
            return pieChartData.toPieData();
        } catch (Exception exception) {
            WXLogUtils.e("WXQAPPieChart", "Parse PieChart data failed,data: " + data + ",exception message:" + exception.getMessage());
            Log.e("WXQAPPieChart", "Parse PieChart data failed:" , exception);
            return null;
        }
    }
}
