package com.alibaba.wireless.workbench.component.activity;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;

import java.util.List;

/**
 * Data of the registration-activities card: the activities, the focused one's title and
 * enrolment time, the card style and whether the card shows.
 */
public class WorkbenchActivityCardPOJO implements ComponentData {
    public List<WorkbenchActivityListData> result;
    public WorkbenchCommonStyle style;
    public OBField<String> title = new OBField<>();
    public OBField<String> time = new OBField<>();
    public OBField<Boolean> show = new OBField<>();
}
