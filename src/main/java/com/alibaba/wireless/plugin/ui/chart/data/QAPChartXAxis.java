package com.alibaba.wireless.plugin.ui.chart.data;

import com.github.mikephil.charting.components.XAxis;

/**
 * The "xAxis" attribute of a chart: the step between labels and how many labels show. Unset
 * values leave the axis as it is.
 */
public class QAPChartXAxis {
    public Float granularity;
    public Integer labelCount;

    public void fillXAxis(XAxis axis) {
        if (granularity != null) {
            axis.setGranularity(granularity);
        }
        if (labelCount != null) {
            axis.setLabelCount(labelCount);
        }
    }
}
