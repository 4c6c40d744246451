/*
 * Handles a DinamicX event that clears two flags in a Roc component's data and rebinds it. The
 * component comes from the DinamicContext held as the runtime context's user context; when that
 * component has an attached component, the attached one's data is the one edited.
 */
package com.alibaba.wireless.live.dinamicx;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXLiveCountDownFinishEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_LIVECOUNTDOWNFINISH = -3896311487625324091L;
    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext){
        super.prepareBindEventWithArgs(args,dxRuntimeContext);
    }
    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext){
// 实现本地DXEvent事件响应的能力
        if(dxRuntimeContext != null && dxRuntimeContext.getDxUserContext() instanceof DinamicContext) {
            DinamicContext dinamicContext = (DinamicContext) dxRuntimeContext.getDxUserContext();
            RocUIComponent rocUIComponent = dinamicContext.getUiComponent();
            RocUIComponent attachedUIComponent = rocUIComponent;
            // If rocUIComponent is null, attachedUIComponent stays null and the return below runs,
            // so rocUIComponent is non-null at bindData.
            if(rocUIComponent != null && rocUIComponent.getAttachedUIComponent() != null) {
                attachedUIComponent = rocUIComponent.getAttachedUIComponent();
            }
            if(attachedUIComponent == null) {
                return;
            }
            ComponentData componentData = attachedUIComponent.getData();
            if(componentData instanceof JSONObject) {
                JSONObject data = (JSONObject) componentData;
                // The flags are written as the strings "false", not booleans; data of any other
                // type is left alone and nothing is rebound.
                data.put("seckilling", "false");
                data.put("hasLottery", "false");
                // bindData is called on rocUIComponent itself, passing the data object taken from
                // attachedUIComponent.
                rocUIComponent.bindData(componentData);
            }
        }
    }
}
