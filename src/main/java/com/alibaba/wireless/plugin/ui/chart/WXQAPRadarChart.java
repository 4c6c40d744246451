/*
 * Weex component for a radar chart, backed by a RadarChart with the description turned off.
 * setProperty maps the web attributes onto the view before passing other keys up to the pie/radar
 * base. The data attribute, also callable from JS, is parsed from JSON through QAPRadarChartData
 * into RadarData that replaces the previous content. Spin and rotation come from the base.
 */
package com.alibaba.wireless.plugin.ui.chart;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.plugin.ui.chart.data.QAPRadarChartData;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.RadarData;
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
public class WXQAPRadarChart extends WXQAPPieRadarChatBase<RadarChart> {


    public WXQAPRadarChart(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WXQAPRadarChart(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXQAPRadarChart(WXSDKInstance instance, WXVContainer dom, BasicComponentData basicComponentData) {
        super(instance, dom, basicComponentData);
    }

    public WXQAPRadarChart(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected RadarChart initComponentHostView(@NonNull Context context) {
        RadarChart view = new RadarChart(context);
        view.getDescription().setEnabled(false);
        return view;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Recognised keys return true after updating the view. The width keys fall back to 1 and
        // drawWeb to true when no value is given.
        switch (key) {
            case "drawWeb":
                getHostView().setDrawWeb(WXUtils.getBoolean(param, true));
                return true;
            case "webLineWidth": {
                getHostView().setWebLineWidth(WXUtils.getFloat(param, 1f));
                return true;
            }
            case "webColor": {
                // Colours are parsed from the value's string form by WXResourceUtils.getColor, as
                // for webColorInner.
                int color = WXResourceUtils.getColor(String.valueOf(param));
                getHostView().setWebColor(color);
                return true;
            }
            case "webLineWidthInner":
                getHostView().setWebLineWidthInner(WXUtils.getFloat(param, 1f));
                return true;
            case "webColorInner":
                getHostView().setWebColorInner(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            case "webAlpha": {
                float f = WXUtils.getFloat(param, 1.33f);
                // The alpha comes in as a fraction and is scaled to the int the view takes. For
                // example, 0.5 gives (int) 127.5 = 127, and 1 gives 255.
                getHostView().setWebAlpha((int) (f * 255));
                return true;
            }
        }

        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "data")
    @JSMethod
    @Override
    public void setData(String data) {
        super.setData(data);
        // Nothing can be shown until the host view exists, so until then only the base setData
        // runs.
        if (getHostView() == null) {
            return;
        }

        RadarData radarData = parseDataSet(data);
        // 如果数据需要更新重置数据，那么有两种情况
        // 1. 已有数据，但是新数据为空
        // 2. 有新数据，但是已经有数据了，新数据与老数据的set个数可能不一致
        if (radarData == null || radarData.getEntryCount() == 0 || getHostView().getData() != null) {
            getHostView().clear();
        }
        getHostView().setData(radarData);
        // Makes the view recompute from the data just set.
        getHostView().notifyDataSetChanged();
    }

    /**
     * Returns null for null input or whenever parsing or toRadarData throws, and logs the error
     * together with the raw string.
     */
    private RadarData parseDataSet(String data) {
        if (data == null) {
            return null;
        }
        try {
            QAPRadarChartData radarChartData = JSON.parseObject(data, QAPRadarChartData.class);
            return radarChartData.toRadarData();
        } catch (Exception exception) {
            WXLogUtils.e("WXQAPRadarChart", "Parse RadarChart data failed," +
                    "data: " + data + ",exception message:" + exception.getMessage());
            Log.e("WXQAPRadarChart", "", exception);
            return null;
        }
    }
}
