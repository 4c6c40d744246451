package com.alibaba.mtl.appmonitor.model;

/**
 * One measure of a monitor point, with its optional range.
 */
public class Measure {

    protected String name;
    protected Double min;
    protected Double max;

    public Measure(String name) {
        this.name = name;
    }

    public Measure(String name, Double constantValue, Double min, Double max) {
        this.name = name;
        this.min = min;
        this.max = max;
    }

    public String getName() {
        return name;
    }
}
