package com.alibaba.wireless.workbench.component.live;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;

import java.util.List;

/**
 * Data of the followed-live card: the live feeds, the two shown, the card style and whether the
 * card shows.
 */
public class LiveCardPOJO implements ComponentData {
    public List<LiveCardData> feedList;
    public LiveCardData cardData1;
    public LiveCardData cardData2;
    public WorkbenchCommonStyle style;
    public OBField<Boolean> show = new OBField<>();
}
