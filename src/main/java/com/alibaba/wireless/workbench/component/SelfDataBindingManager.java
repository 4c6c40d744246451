/*
 * Decides which components bind a fixed marker string instead of fetched data: only the
 * DPL_BuyerMyOrder type qualifies, and requestData binds DATA_BINDING to it.
 */
package com.alibaba.wireless.workbench.component;

import com.alibaba.wireless.roc.component.RocComponent;

public class SelfDataBindingManager {

    public static final String DATA_BINDING = "SelfDataBinding-workbench";

    public static boolean support(RocComponent component){
        if("DPL_BuyerMyOrder".equals(component.getComponentDO().getComponentType())){
            return true;
        }
        return false;
    }

    public static void requestData(RocComponent component){
        component.bindData(DATA_BINDING);
    }

}
