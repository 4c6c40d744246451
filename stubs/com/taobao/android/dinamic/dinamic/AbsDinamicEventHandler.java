// Stand-in for com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler (Dinamic renderer, not
// served): base of the app's Dinamic event handlers; each hook does nothing until overridden.
package com.taobao.android.dinamic.dinamic;

import android.view.View;

public abstract class AbsDinamicEventHandler implements DinamicEventHandler {

    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
    }

    @Override
    public void handleEvent(View view, Object params) {
    }

    @Override
    public void prepareBindEvent(View view, Object params, Object data) {
    }
}
