/*
 * Turns a Dinamic template event into a DismissSnackBarEvent posted on the owning UI component's
 * EventBus, with the event's value chosen by the first entry of the event parameters. The
 * five-argument handleEvent first works out the action and stops early on noDismiss. It then
 * reaches the bus through the DinamicContext target, and any missing link ends the call silently.
 */
package com.alibaba.wireless.cybertron.dinamic.event;

import android.view.View;

import com.alibaba.wireless.cybertron.event.DismissSnackBarEvent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DismissFloatComponentEventHandler extends AbsDinamicEventHandler {
    private static final String DISMISS = "dismiss";
    private static final String CLOSE = "close";
    private static final String NO_DISMISS = "noDismiss";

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

        // Defaults to close when the parameters are not a List or are an empty list; otherwise the
        // first element decides the action.
        String action = CLOSE;
        if (object instanceof List) {
            List<String> list = (List<String>) object;
            if (list.size() > 0) {
                action = list.get(0);
            }
        }
        if (NO_DISMISS.equals(action)) {
            return;
        }

        if (target instanceof DinamicContext) {
            DinamicContext dinamicContext = (DinamicContext)target;
            RocUIComponent uiComponent = dinamicContext.getUiComponent();
            if (uiComponent == null) return;

            EventBus eventBus = uiComponent.getEventBus();
            if (eventBus == null) return;

            // Only dismiss yields 1; close and any other action yield 3, e.g. parameters ["close"]
            // post DismissSnackBarEvent(3).
            int show;
            if (DISMISS.equals(action)) {
                show = 1;
            }else {
                show = 3;
            }
            DismissSnackBarEvent dismissSnackBarEvent = new DismissSnackBarEvent(show);
            eventBus.post(dismissSnackBarEvent);
        }
    }



}
