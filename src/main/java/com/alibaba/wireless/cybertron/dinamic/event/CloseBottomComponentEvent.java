/*
 * Handles a Dinamic template event by asking the owning UI component to drop its bottom fixed
 * component. The five-argument handleEvent takes the DinamicContext passed as target and gets that
 * component's EventBus. It posts a ComponentEvent named remove_bottom_fixed_component, with no
 * data and the component as source; the other overrides only defer to the base class.
 */
package com.alibaba.wireless.cybertron.dinamic.event;

import android.view.View;

import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.roc.event.ComponentEvent;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

public class CloseBottomComponentEvent extends AbsDinamicEventHandler {
    @Override
    public void prepareBindEvent(View view, Object object, Object data) {
        super.prepareBindEvent(view, object, data);
    }

    @Override
    public void handleEvent(View view, Object object) {
        super.handleEvent(view, object);
    }

    @Override
    public void handleEvent(View view, String key, Object object, Object data, Object target) {
        super.handleEvent(view, key, object, data,target);

        // Any other target type, a missing UI component or a missing bus makes the event a no-op.
        if (target instanceof DinamicContext) {
            DinamicContext dinamicContext = (DinamicContext) target;
            if (dinamicContext.getUiComponent() != null) {
                EventBus eventBus = dinamicContext.getUiComponent().getEventBus();
                if (eventBus != null) {
                    ComponentEvent componentEvent = new ComponentEvent("remove_bottom_fixed_component",null,dinamicContext.getUiComponent());
                    eventBus.post(componentEvent);
                }
            }
        }

    }
}
