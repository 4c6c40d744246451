package com.alibaba.wireless.plugin.ui.chart.data;

import com.github.mikephil.charting.components.YAxis;

/**
 * The "leftAxis"/"rightAxis" attribute of a chart: the step between labels and how many labels
 * show. Unset values leave the axis as it is.
 */
public class QAPChartYAxis {
    public Float granularity;
    public Integer labelCount;

    public void fillYAxis(YAxis axis) {
        if (granularity != null) {
            axis.setGranularity(granularity);
        }
        if (labelCount != null) {
            axis.setLabelCount(labelCount);
        }
    }
}
