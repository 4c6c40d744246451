package com.alibaba.mtl.appmonitor.model;

import java.util.List;

/**
 * One measure of a monitor point, by name, with the range its values must fall in (open when
 * unset).
 */
public class Measure {

    protected String name;
    protected Double min;
    protected Double max;
    /** bucket bounds for the values' histogram; none unless set */
    protected List<Double> bounds;

    public Measure(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setRange(Double min, Double max) {
        this.min = min;
        this.max = max;
    }

    public List<Double> getBounds() {
        return bounds;
    }
}
