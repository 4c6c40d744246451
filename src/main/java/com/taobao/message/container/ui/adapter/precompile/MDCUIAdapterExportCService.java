/*
 * Resolves a component key string to its class through a fixed switch, giving
 * ExportComponentService a lookup that holds no registry state. It covers the same eight keys that
 * MDCUIAdapterExportCRegister puts into the ClassPool.
 */
package com.taobao.message.container.ui.adapter.precompile;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;
import com.taobao.message.container.ui.component.background.BackgroundComponent;
import com.taobao.message.container.ui.component.dynamic.DynamicComponent;
import com.taobao.message.container.ui.component.header.HeaderComponent;
import com.taobao.message.container.ui.component.triver.TriverComponent;
import com.taobao.message.container.ui.component.weex.WeexComponent;
import com.taobao.message.container.ui.layer.CommonLayer;
import com.taobao.message.container.ui.layer.FixedLayer;
import com.taobao.message.container.ui.layer.WeexLayer;

public class MDCUIAdapterExportCService extends ExportComponentService {
    public MDCUIAdapterExportCService() {
    }

    /**
     * Returns null for any key outside the eight known ones, so callers must handle an unresolved
     * key. A null key throws NullPointerException, because a switch on a String dereferences it.
     */
    @Override
    public  Class<? extends IComponentized> getClassByName(String key){
        switch(key){
            case "layer.key.base.fix":
                return FixedLayer.class;
            case "layer.key.base.common":
                return CommonLayer.class;
            case "layer.key.base.weex":
                return WeexLayer.class;
            case "component.key.base.naviBar":
                return HeaderComponent.class;
            case "component.key.base.weex":
                return WeexComponent.class;
            case "component.key.base.bg":
                return BackgroundComponent.class;
            case "component.key.base.dynamic":
                return DynamicComponent.class;
            case "component.key.base.triver":
                return TriverComponent.class;
            default:
                return null;
        }
    }
}
