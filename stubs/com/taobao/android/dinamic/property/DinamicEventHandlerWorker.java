// Stand-in for com.taobao.android.dinamic.property.DinamicEventHandlerWorker (Dinamic renderer, not
// served): binds a node's template events to the registered handlers. An event expression
// "@name{...}" runs the handler registered under name.
package com.taobao.android.dinamic.property;

import android.view.View;

import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.DinamicEventHandler;
import com.taobao.android.dinamic.model.DinamicParams;

public class DinamicEventHandlerWorker {

    public void bindEventHandler(View view, DinamicParams dinamicParams) {
    }

    public static void handleEvent(View view, DinamicParams params, DinamicProperty property, String expression) {
        if (expression == null) {
            return;
        }
        String name = expression.startsWith("@") ? expression.substring(1) : expression;
        int brace = name.indexOf('{');
        if (brace >= 0) {
            name = name.substring(0, brace);
        }
        DinamicEventHandler handler = Dinamic.getEventHandler(name);
        if (handler != null) {
            handler.handleEvent(view, name, null, params == null ? null : params.getOriginalData(),
                    params == null ? null : params.getDinamicContext());
        }
    }
}
