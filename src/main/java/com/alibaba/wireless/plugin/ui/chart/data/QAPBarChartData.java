package com.alibaba.wireless.plugin.ui.chart.data;

import com.github.mikephil.charting.data.BarData;

/**
 * The data of a bar chart.
 */
public class QAPBarChartData extends QAPChartData {

    public BarData toBarData() {
        return new BarData(toDataSets());
    }
}
