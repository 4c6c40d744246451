// Stand-in for com.taobao.android.dinamic.dinamic.DinamicEventHandler (Dinamic renderer, not served):
// a template event handler registered by name.
package com.taobao.android.dinamic.dinamic;

import android.view.View;

public interface DinamicEventHandler {
    void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext);

    void handleEvent(View view, Object params);

    void prepareBindEvent(View view, Object params, Object data);
}
