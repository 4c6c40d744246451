package com.alibaba.wireless.detail_dx.component.trendchart;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

/**
 * The price trend component's data: the trend's name, its points with the chart's ranges, and the
 * tips its question mark shows.
 */
public class ChartComponentData implements ComponentData {

    public Result result;

    public static class Result {
        public TrendData data;
    }

    public static class TrendData {
        public String typeName;
        public List<TipItem> typeTips;
        public List<DataItem> data;
        public float minY;
        public float maxY;
        public int tickCountY;
        public int tickCountX;
    }

    public static class DataItem {
        public String date;
        public Double value;
    }

    public static class TipItem {
        public String title;
        public String content;
    }
}
