// Stand-in for the PHA SDK's container interface (com.taobao.pha.core.phacontainer): what the
// bridge asks of the screen that shows a PHA app.
package com.taobao.pha.core.phacontainer;

public interface IPHAContainer {
    void checkAndShowSplashView();

    void hideSplashView();

    /** Hands a message to the app's worker. */
    void callJS(String message);

    void evaluateJavaScript(String script);
}
