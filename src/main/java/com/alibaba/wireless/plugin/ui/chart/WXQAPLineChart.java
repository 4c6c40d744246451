/*
 * Weex component that draws a line chart. Its host view is a WXQAPLineChartView with the
 * description label turned off. A JSON string arrives through the data attribute or from a JS
 * call, is parsed through QAPLineChartData into LineData, and replaces what the view showed
 * before. Any parse failure is logged and treated as no data, so the chart is cleared rather than
 * left showing stale entries.
 */
package com.alibaba.wireless.plugin.ui.chart;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.plugin.ui.chart.data.QAPLineChartData;
import com.github.mikephil.charting.data.LineData;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;

@Component(lazyload = true)
public class WXQAPLineChart extends WXQAPBarLineChartBase<WXQAPLineChartView> {

    public WXQAPLineChart(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WXQAPLineChart(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXQAPLineChart(WXSDKInstance instance, WXVContainer dom, BasicComponentData basicComponentData) {
        super(instance, dom, basicComponentData);
    }

    public WXQAPLineChart(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected WXQAPLineChartView initComponentHostView(@NonNull Context context) {
        WXQAPLineChartView chart = new WXQAPLineChartView(context);
        // Turns off the description label the chart draws by default.
        chart.getDescription().setEnabled(false);
        return chart;
    }


    @WXComponentProp(name = "data")
    @JSMethod
    @Override
    public void setData(String data) {
        // The base setData always runs first. If no host view exists yet, the parsed data would
        // have nowhere to go, so the method stops after that.
        super.setData(data);
        if (getHostView() == null) {
            return;
        }

        // This is null for a null string or for a failed parse, and the check below treats null
        // the same as an empty data set.
        LineData lineData = parseDataSet(data);
        // 如果数据需要更新重置数据，那么有两种情况
        // 1. 已有数据，但是新数据为空
        // 2. 有新数据，但是已经有数据了，新数据与老数据的set个数可能不一致
        if (lineData == null || lineData.getEntryCount() == 0 || getHostView().getData() != null) {
            // Example: if the chart already holds data and valid new JSON arrives, it is cleared
            // and then given the new LineData. If the chart is empty and receives non-empty data,
            // it skips the clear and sets the data directly.
            getHostView().clear();
        }
        getHostView().setData(lineData);
        // Makes the chart recompute its state from the data just set, so the next draw uses it.
        getHostView().notifyDataSetChanged();
    }

    /**
     * Returns null for null input, for JSON that does not map to QAPLineChartData, or when
     * toLineData throws.
     */
    private LineData parseDataSet(String data) {
        if (data == null) {
            return null;
        }
        try {
            QAPLineChartData lineChartData = JSON.parseObject(data, QAPLineChartData.class);
            return lineChartData.toLineData();
        } catch (Exception exception) {
            // Logs through both Weex and Android logcat, and only the logcat call carries the
            // stack trace.
            WXLogUtils.e("WXQAPLineChart", "Parse LineChart data failed," +
                    "data: " + data + ",exception message:" + exception.getMessage());
            Log.e("WXQAPLineChart", "", exception);
            return null;
        }
    }
}
