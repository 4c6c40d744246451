package com.alibaba.wireless.workbench.component.agent;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;

import java.util.List;

/**
 * Data of the agent-sell card: its tiles, style and the count of orders waiting.
 */
public class AgentSellPOJO implements ComponentData {
    public String subDataKey;
    public List<WorkbenchCommonSpacexContentPOJO> content;
    public WorkbenchCommonStyle style;
    public String expo_data;
    public boolean isExtraData;
    public OBField<Boolean> isShowTitle = new OBField<>();
    public OBField<Boolean> isShowContent = new OBField<>();
    public int waitOrderNum;
}
