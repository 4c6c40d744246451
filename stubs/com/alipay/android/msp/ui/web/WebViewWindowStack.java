// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// the web windows pushed under the current one.
package com.alipay.android.msp.ui.web;

import java.util.ArrayDeque;

public class WebViewWindowStack {
    private final ArrayDeque<JsWebViewWindow> windows = new ArrayDeque<>();

    public boolean isEmpty() {
        return windows.isEmpty();
    }

    public void pushJsWebViewWindow(JsWebViewWindow window) {
        windows.push(window);
    }

    public JsWebViewWindow popJsWebViewWindow() {
        return windows.poll();
    }

    public void destroy() {
        while (!windows.isEmpty()) {
            windows.pop().destroy();
        }
    }
}
