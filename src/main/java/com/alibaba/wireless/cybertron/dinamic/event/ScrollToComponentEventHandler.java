/*
 * Relays a Dinamic template event to the owning UI component as a scrollTo request. The
 * five-argument handleEvent takes the first element of a List parameter as the target component
 * key and wraps it in a map under targetComponent. It posts a ComponentEvent, with the UI
 * component as source, on that component's EventBus.
 */
package com.alibaba.wireless.cybertron.dinamic.event;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.roc.event.ComponentEvent;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScrollToComponentEventHandler extends AbsDinamicEventHandler {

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

        if (!(object instanceof List)) return;

        List list = (List)object;
        if (list.size() <= 0) return;
        // String.valueOf turns a null element into the text null, which is not empty, so only an
        // empty-string element is rejected here; e.g. [""] stops, while [null] continues with the
        // key "null".
        if (TextUtils.isEmpty(String.valueOf(list.get(0)))) return;

        String targetKey = String.valueOf(list.get(0));
        if (target instanceof DinamicContext) {
            DinamicContext dinamicContext = (DinamicContext)target;
            if (dinamicContext.getUiComponent() == null) return;

            EventBus eventBus = dinamicContext.getUiComponent().getEventBus();
            if (eventBus == null) return;

            Map<String, Object> eventData = new HashMap<>();
            eventData.put("targetComponent",targetKey);
            ComponentEvent componentEvent = new ComponentEvent("scrollTo", eventData,dinamicContext.getUiComponent());

            eventBus.post(componentEvent);
        }


    }
}
