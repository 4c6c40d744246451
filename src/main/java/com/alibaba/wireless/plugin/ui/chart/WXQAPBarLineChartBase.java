/*
 * Maps Weex attributes shared by bar-style and line-style charts onto a BarLineChartBase host
 * view. These cover scaling, dragging, borders, grid background, the value-label limit and both y
 * axes. Every other key is passed up to the generic chart base. Y-axis settings arrive as JSON,
 * are parsed into QAPChartYAxis, and are copied onto the chosen axis of the host.
 */
package com.alibaba.wireless.plugin.ui.chart;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.plugin.ui.chart.data.QAPChartYAxis;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

public abstract class WXQAPBarLineChartBase<T extends BarLineChartBase<?>> extends WXQAPChartBase<T> {
    public WXQAPBarLineChartBase(WXSDKInstance instance, WXVContainer parent, String instanceType, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceType, isLazy, basicComponentData);
    }

    public WXQAPBarLineChartBase(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXQAPBarLineChartBase(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXQAPBarLineChartBase(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * Each branch calls getHostView() directly, so these keys need the view to exist when
     * properties are applied.
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "scaleEnabled":
                getHostView().setScaleEnabled(WXUtils.getBoolean(param, true));
                return true;
            case "borderColor":
                // Colors go through String.valueOf first, so a null param reaches
                // WXResourceUtils.getColor as the text "null".
                getHostView().setBorderColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            case "drawBorders":
                getHostView().setDrawBorders(WXUtils.getBoolean(param, true));
                return true;
            case "borderWidth":
                // The width is converted to a string before WXUtils.getFloat, so numbers and
                // numeric strings take the same path.
                getHostView().setBorderWidth(WXUtils.getFloat(String.valueOf(param)));
                return true;
            case "drawGridBackground":
                getHostView().setDrawGridBackground(WXUtils.getBoolean(param, true));
                return true;
            case "gridBackgroundColor":
                getHostView().setGridBackgroundColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            case "dragEnabled":
                getHostView().setDragEnabled(WXUtils.getBoolean(param, true));
                return true;
            case "maxVisibleValueCount":
                getHostView().setMaxVisibleValueCount(WXUtils.getInt(param));
                return true;
            case "leftAxis":
                // Both axis keys share one parser, and the boolean selects whether the left or the
                // right host axis receives the values.
                setYAxis(String.valueOf(param), true);
                return true;
            case "rightAxis":
                setYAxis(String.valueOf(param), false);
                return true;
        }

        return super.setProperty(key, param);
    }

    /**
     * Any exception, including the one thrown when parseObject returns null and fillYAxis is
     * called on it, is caught and logged. A bad axis string therefore does not stop the caller
     * from returning true.
     */
    private void setYAxis(String axisStr, boolean left) {
        try {
            QAPChartYAxis axis = JSON.parseObject(axisStr, QAPChartYAxis.class);
            axis.fillYAxis(left ? getHostView().getAxisLeft() : getHostView().getAxisRight());
        } catch (Exception e) {
            WXLogUtils.e("LineChart.setYAxis() parse data failed :" + axisStr + " , error:" + e.getMessage());
        }
    }
}
