package com.taobao.android.behavix.datacollector.collector;

import com.alibaba.fastjson.JSON;
import com.taobao.android.behavix.datacollector.core.BXDataCollectorData;

/** A collector saves its data and answers the new row's id, or a negative error. */
public abstract class BXDataCollectorBase {

    public BXDataCollectorData data;

    public abstract long save();

    /** a field's value as stored: text as it is, anything else as JSON */
    protected String stringValue(Object value) {
        if (value == null || value instanceof String) {
            return (String) value;
        }
        return JSON.toJSONString(value);
    }
}
