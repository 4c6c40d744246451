package com.alibaba.wireless.workbench.component.performance;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;

import java.util.List;

/**
 * Data of the product performance card: the most browsed and the best selling products, the date
 * shown, the card style and whether the card shows.
 */
public class ProductPerformanceCardPOJO implements ComponentData {
    public List<ProductPerformanceData> pvList;
    public List<ProductPerformanceData> saleList;
    public WorkbenchCommonStyle style;
    public OBField<String> time = new OBField<>();
    public OBField<Boolean> show = new OBField<>();
}
