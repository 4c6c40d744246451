// Stand-in for com.taobao.android.dinamicx.IDXEventHandler (DinamicX renderer, not served): handles a
// template event registered under a 64-bit id.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public interface IDXEventHandler {
    void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);

    void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext);
}
