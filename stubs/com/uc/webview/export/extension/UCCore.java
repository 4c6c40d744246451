// Stand-in for the UC web view (com.uc.webview.export): the UC core's hooks. There is no UC core
// here, so there is nothing to tell of events, and requests are not passed through a delegate.
package com.uc.webview.export.extension;

import com.uc.webview.export.internal.interfaces.INetworkDelegate;

import java.util.Map;

public class UCCore {
    public static void notifyCoreEvent(int event, Map<String, Object> options) {
    }

    public static void setNetworkDelegate(INetworkDelegate delegate) {
    }
}
