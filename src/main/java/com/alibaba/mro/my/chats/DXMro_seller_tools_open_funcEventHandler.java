/*
 * DinamicX event handler that flips an isOpen flag in the bound data and re-renders the component.
 * handleEvent takes the current state from the first argument, writes its negation into the
 * context's data object, and passes that object to updateData. updateData posts a task to
 * Handler_. The task copies the data into a new DinamicComponentData and sets it on the context's
 * UI component.
 */
package com.alibaba.mro.my.chats;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXMro_seller_tools_open_funcEventHandler extends DXAbsEventHandler{
    public static final long DX_EVENT_MRO_SELLER_TOOLS_OPEN_FUNC = 1575357062412973562L;

    @Override
    public void prepareBindEventWithArgs(Object[] eventParams, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(eventParams, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] params, DXRuntimeContext dxRuntimeContext) {
        if(params != null){
            // The first argument is the current state. Null counts as false, so the stored flag
            // becomes true, and an argument that is not a Boolean throws ClassCastException here.
            Boolean isOpen = (Boolean)params[0];
            if(isOpen == null){
                isOpen = Boolean.valueOf(false);
            }
            JSONObject obj = dxRuntimeContext.getData();
            // The shared data object is changed in place before it is pushed for re-render.
            obj.put("isOpen",!isOpen);
            updateData(obj, (DinamicContext) dxRuntimeContext.getDxUserContext());
        }
    }

    /**
     * The work runs later through Handler_. It ends with no effect if the context, the component
     * or the component's render is missing, and a setData failure is only printed.
     */
    private void updateData(final Object data, final DinamicContext dinamicContext) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (dinamicContext != null) {
                    DinamicUIComponent component = dinamicContext.getUiComponent();
                    if (component == null || component.getDinamicRender() == null) {
                        return;
                    }
                    try {
                        DinamicComponentData dinamicComponentData = new DinamicComponentData();
                        // A new DinamicComponentData is filled with every key of the data, so
                        // setData receives a fresh object, not the same JSONObject reference.
                        dinamicComponentData.putAll((JSONObject) data);
                        component.setData(dinamicComponentData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
