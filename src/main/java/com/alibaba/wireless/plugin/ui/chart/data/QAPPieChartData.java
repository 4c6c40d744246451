package com.alibaba.wireless.plugin.ui.chart.data;

import com.github.mikephil.charting.data.PieData;

/**
 * The data of a pie chart.
 */
public class QAPPieChartData extends QAPChartData {

    public PieData toPieData() {
        return new PieData(toDataSets());
    }
}
