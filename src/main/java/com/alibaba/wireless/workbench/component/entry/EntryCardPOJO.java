package com.alibaba.wireless.workbench.component.entry;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;

import java.util.List;

/**
 * Data of an entry card: the entry tiles under subDataKey and the card style.
 */
public class EntryCardPOJO implements ComponentData {
    public String subDataKey;
    public List<WorkbenchCommonSpacexContentPOJO> content;
    public WorkbenchCommonStyle style;
    public String expo_data;
    public boolean isExtraData;
    public OBField<Boolean> isShowTitle = new OBField<>();
    public OBField<Boolean> isShowContent = new OBField<>();
}
