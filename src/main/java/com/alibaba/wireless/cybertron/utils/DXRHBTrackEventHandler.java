/*
 * DinamicX event handler that reports a user action. It takes the render URL from the page, copies
 * the bound component's data into a JSON track object, and passes both to UserActionReportHelper
 * with an event type named by the first argument.
 */
package com.alibaba.wireless.cybertron.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.rehoboam.report.UserActionReportHelper;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXRHBTrackEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_RHBTRACK = -3294795370791166247L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // At least one argument, the event type name, and a runtime context are required;
        // otherwise the event is ignored.
        if (args != null && args.length > 0 && context != null) {
            try {
                // Only contexts that are a PageContext are reported, since the render URL comes
                // from there.
                if (context.getContext() instanceof PageContext) {
                    String renderUrl = ((PageContext) context.getContext()).getRenderUrl();
                    JSONObject trackInfo = new JSONObject();
                    if (context.getDxUserContext() instanceof DinamicContext) {
                        DinamicContext dinamicContext = (DinamicContext) context.getDxUserContext();
                        if (dinamicContext.getUiComponent() instanceof DinamicUIComponent) {
                            DinamicComponentData data = dinamicContext.getUiComponent().getData();
                            if (data != null) {
                                // A nested "data" object, when present, supplies the track info
                                // alone; otherwise the whole component data is copied. If the
                                // DinamicContext or component checks fail, an empty track object
                                // is still reported.
                                if (data.containsKey("data")) {
                                    trackInfo.putAll(data.getJSONObject("data"));
                                } else {
                                    trackInfo.putAll(data);
                                }
                            }
                        }
                    }
                    // A non-empty second argument selects the report overload that takes an extra
                    // string. args[0] must exactly match an EventType constant name, or valueOf
                    // throws.
                    if (args.length > 1 && !TextUtils.isEmpty((String) args[1])) {
                        UserActionReportHelper.report(renderUrl, UserActionReportHelper.EventType.valueOf((String) args[0]), (String) args[1], trackInfo);
                    } else {
                        UserActionReportHelper.report(renderUrl, UserActionReportHelper.EventType.valueOf((String) args[0]), trackInfo);
                    }
                }
            } catch (Exception exception) {
                // An unknown event name or a non-string argument ends up here; the event is
                // dropped after the stack trace is printed.
                exception.printStackTrace();
            }
        }
    }
}
