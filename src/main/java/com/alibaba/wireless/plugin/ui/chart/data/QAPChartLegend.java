package com.alibaba.wireless.plugin.ui.chart.data;

import com.github.mikephil.charting.components.Legend;

/**
 * The "legend" attribute of a chart: whether the legend shows.
 */
public class QAPChartLegend {
    public Boolean enabled;

    public void fillLegend(Legend legend) {
        if (enabled != null) {
            legend.setEnabled(enabled);
        }
    }
}
