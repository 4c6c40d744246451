package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The measure values of one committed record, each a pooled MeasureValue.
 */
public class MeasureValueSet {

    private final Map<String, MeasureValue> map = new LinkedHashMap<>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public MeasureValueSet setValue(String name, double value) {
        map.put(name, MeasureValue.create(value));
        return this;
    }

    public MeasureValueSet setValue(String name, MeasureValue value) {
        map.put(name, value);
        return this;
    }

    public MeasureValue getValue(String name) {
        return map.get(name);
    }

    public Map<String, MeasureValue> getMap() {
        return map;
    }
}
