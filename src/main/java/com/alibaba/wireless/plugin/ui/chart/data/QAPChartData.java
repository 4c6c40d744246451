package com.alibaba.wireless.plugin.ui.chart.data;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * The "data" attribute of a chart component: named series of values, each value placed at its
 * index on the x axis.
 */
public abstract class QAPChartData {
    public List<Series> dataSets;

    protected List<DataSet<? extends Entry>> toDataSets() {
        List<DataSet<? extends Entry>> result = new ArrayList<>();
        if (dataSets == null) {
            return result;
        }
        for (Series series : dataSets) {
            List<Entry> entries = new ArrayList<>();
            if (series.values != null) {
                for (int i = 0; i < series.values.size(); i++) {
                    Float value = series.values.get(i);
                    entries.add(new Entry(i, value == null ? 0f : value));
                }
            }
            result.add(new DataSet<>(entries, series.label));
        }
        return result;
    }

    /** One named series. */
    public static class Series {
        public String label;
        public List<Float> values;
    }
}
