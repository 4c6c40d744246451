/*
 * Resolves exported component names to classes for the component service. Only the geo message
 * name maps to GeoMessageView; any other name returns null.
 */
package com.taobao.message.ui.biz.map.precompile;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;
import com.taobao.message.ui.biz.map.message.GeoMessageView;

public class MapExportCService extends ExportComponentService{
    @Override
    public Class<? extends IComponentized> getClassByName(String name) {
        switch(name){
            case "component.message.flowItem.geo":
                return GeoMessageView.class;
            default:
                return null;
        }
    }

}
