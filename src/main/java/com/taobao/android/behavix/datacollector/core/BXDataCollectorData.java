package com.taobao.android.behavix.datacollector.core;

import java.util.Map;

/** One row that a collector commits or updates: its type, subtype, time and fields. */
public class BXDataCollectorData {
    public String type;
    public String subType;
    public String datetime;
    public Map<String, Object> dataDict;
    public String methodType;
}
