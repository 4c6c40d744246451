package com.alibaba.wireless.plugin.ui.chart.data;

import com.github.mikephil.charting.data.RadarData;

/**
 * The data of a radar chart.
 */
public class QAPRadarChartData extends QAPChartData {

    public RadarData toRadarData() {
        return new RadarData(toDataSets());
    }
}
