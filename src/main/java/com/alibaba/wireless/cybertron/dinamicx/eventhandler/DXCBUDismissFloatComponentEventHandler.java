/*
 * Handles a DinamicX event by reading an action from the first argument and returning on
 * noDismiss. Otherwise it posts a DismissSnackBarEvent on the EventBus of the UI component it
 * reaches through the runtime context's user context, which must be a DinamicContext. A missing
 * component or bus ends the call silently.
 */
package com.alibaba.wireless.cybertron.dinamicx.eventhandler;

import com.alibaba.wireless.cybertron.event.DismissSnackBarEvent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

public class DXCBUDismissFloatComponentEventHandler extends DXAbsEventHandler{

    public static final long DX_EVENT_CBUDISMISSFLOATCOMPONENT = 6096040116997215863L;

    private static final String DISMISS = "dismiss";
    private static final String CLOSE = "close";
    private static final String NO_DISMISS = "noDismiss";

    public DXCBUDismissFloatComponentEventHandler() {}

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // A null or empty array is ignored.
        if (args == null || args.length == 0) return;

        // There is no default action here: the first argument is required. String.valueOf renders
        // a null argument as null, which matches neither keyword and so leads to show 3.
        String action = String.valueOf(args[0]);
        if (NO_DISMISS.equals(action)) {
            return;
        }

        if (context != null && context.getDxUserContext() instanceof DinamicContext) {
            DinamicContext dinamicContext = (DinamicContext)context.getDxUserContext();
            if (dinamicContext instanceof DinamicContext) {
                RocUIComponent uiComponent = dinamicContext.getUiComponent();
                if (uiComponent == null) return;

                EventBus eventBus = uiComponent.getEventBus();
                if (eventBus == null) return;

                // dismiss maps to 1; close and every other value map to 3, e.g. args ["close"]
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
}
