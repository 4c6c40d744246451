/*
 * Routes a template event either to the app-wide EventService or to the event center of the
 * component that owns the template. The extra data must be a list of at least four elements: event
 * type, event name, parameters and target component type. The parameters always end up as a
 * JSONObject. Any exception from a cast or from dispatch is caught and printed.
 */
package com.alibaba.wireless.roc.event;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class EventCenterHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String eventName, Object eventExtraData, Object senderComponentData, Object dinamicContext) {
        super.handleEvent(view, eventName, eventExtraData, senderComponentData, dinamicContext);

        if (eventExtraData instanceof ArrayList && ((ArrayList) eventExtraData).size() >= 4) {
            RocUIComponent uiComponent = null;
            // The owning component is known only when the context is a DinamicContext; otherwise
            // it stays null and no local event center is available.
            if (dinamicContext instanceof DinamicContext) {
                uiComponent = ((DinamicContext) dinamicContext).getUiComponent();
            }


            try {
                String eventType = (String) ((ArrayList) eventExtraData).get(0);
                String eventName1 = (String) ((ArrayList) eventExtraData).get(1);

                JSONObject data = null;
                Object paramData = ((ArrayList) eventExtraData).get(2);
                // A JSON string is parsed and a JSONObject is used as is. Empty text, unparseable
                // text or any other type becomes an empty object, so data is never null below.
                if (paramData instanceof String) {
                    String jsonString = (String) paramData;
                    if (TextUtils.isEmpty(jsonString)) {
                        data = new JSONObject();
                    } else {
                        try {
                            data = JSONObject.parseObject(jsonString);
                        } catch (Exception e) {
                            data = new JSONObject();
                        }
                    }
                } else if (paramData instanceof JSONObject) {
                    data = (JSONObject) paramData;
                }

                if (data == null) {
                    data = new JSONObject();
                }

                String componentType = (String) ((ArrayList) eventExtraData).get(3);

                // Global dispatch applies when a target type is given and either no owner is known
                // or the owner has that same type. A target "x" from an owner of type "x" goes
                // global. From an owner of type "y", it goes to that owner's event center with "x"
                // passed along. An empty target type always goes local and is dropped when there
                // is no owner.
                if (!TextUtils.isEmpty(componentType) && (uiComponent == null || componentType.equals(uiComponent.getComponentType()))) {
                    EventService eventService = EventService.getInstance();
                    eventService.callEvent(view.getContext(), eventType, eventName1, data.toJSONString(), null);
                    return;
                }

                EventCenter eventCenter;
                if (uiComponent != null) {
                    eventCenter = uiComponent.getEventCenter();
                } else {
                    eventCenter = null;
                }

                if (eventCenter != null) {
                    eventCenter.sendEvent(uiComponent, eventType, eventName1, data, componentType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
