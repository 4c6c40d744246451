package com.alibaba.wireless.plugin.ui.chart.data;

import com.github.mikephil.charting.data.LineData;

/**
 * The data of a line chart.
 */
public class QAPLineChartData extends QAPChartData {

    public LineData toLineData() {
        return new LineData(toDataSets());
    }
}
