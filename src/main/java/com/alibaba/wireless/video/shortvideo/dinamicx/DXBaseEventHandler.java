/*
 * Base for template event handlers that act on the whole card. handleEvent checks the arguments
 * and runtime context, then passes the root view, the context data and the DinamicContext to the
 * subclass's onEvent. Subclasses change that data in place and call updateData, which rebinds it
 * to the UI component through Handler_. getUtArgs builds tracking parameters from the data.
 * Exceptions thrown inside onEvent are caught and reported only in debug builds.
 */
package com.alibaba.wireless.video.shortvideo.dinamicx;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

public abstract class DXBaseEventHandler extends DXAbsEventHandler {

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        // A null argument array ends the event, even for subclasses that read no arguments.
        if (args == null) {
            return;
        }

        // Only a DinamicContext user context is accepted, since updateData later needs its UI
        // component; the instanceof test also rejects null.
        if (dxRuntimeContext == null || !(dxRuntimeContext.getDxUserContext() instanceof DinamicContext)) {
            return;
        }
        final DinamicContext dinamicContext = (DinamicContext) dxRuntimeContext.getDxUserContext();
        try {
            final JSONObject data = dxRuntimeContext.getData();
            final DXRootView rootView = dxRuntimeContext.getRootView();
            if (data == null || rootView == null) {
                return;
            }

            // Only the synchronous part of onEvent is inside the catch; network callbacks that run
            // later are not.
            onEvent(rootView, data, dinamicContext);
        } catch (Exception e) {
            // In release builds the error is dropped without any output.
            if (Global.isDebug()){
                ToastUtil.showToast("DXPickBaseEventHandler handleEvent error");
                e.printStackTrace();
            }
        }
    }

    /**
     * Called with non-null rootView and data; dinamicContext is always a DinamicContext here,
     * passed as Object.
     */
    protected abstract void onEvent(View rootView, JSONObject data, Object dinamicContext);

    /**
     * Missing keys still get entries, with null values. Example: data holding only feedId "f1"
     * gives feedId=f1, scm=null, clickDataArgs=null.
     */
    protected HashMap<String, String> getUtArgs(JSONObject data) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (data != null) {
            map.put("feedId", data.getString("feedId"));
            map.put("scm", data.getString("scm"));
            map.put("clickDataArgs", data.getString("clickDataArgs"));
        }
        return map;
    }

    /**
     * Returns a new empty map on each call.
     */
    protected HashMap<String, String> getUtArgs() {
        HashMap<String, String> map = new HashMap<>();
        return map;
    }

    protected void updateData(final View rootView, final JSONObject original, final Object dinamicContext) {
        // Posted through Handler_, so the rebind runs later on that handler's thread instead of
        // inside the caller.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (rootView != null && dinamicContext != null && dinamicContext instanceof DinamicContext) {
                    DinamicUIComponent uiComponent = ((DinamicContext) dinamicContext).getUiComponent();
                    // Nothing is rebound when the component or its renderer is missing.
                    if (uiComponent != null && uiComponent.getDinamicRender() != null) {
                        // The entries of original are put into a new DinamicComponentData and
                        // bound, so the component is redrawn from the updated data.
                        DinamicComponentData componentData = new DinamicComponentData();
                        componentData.putAll(original);
                        uiComponent.bindData(componentData);
                    }
                }
            }
        });
    }
}
