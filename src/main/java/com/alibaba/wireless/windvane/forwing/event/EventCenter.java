package com.alibaba.wireless.windvane.forwing.event;

import com.alibaba.wireless.windvane.web.AliWebView;
import com.alibaba.wireless.windvane.web.JsHandlerInterface;

/**
 * Posts a native event to the script of a page shown in the app's web view, through the page's
 * bridge; an event without data carries an empty object.
 */
public class EventCenter {

    public static void postNotificationToJS(AliWebView webView, String eventName, String data) {
        if (webView == null) {
            return;
        }
        JsHandlerInterface bridge = webView.getJsBridage();
        if (bridge != null) {
            bridge.fireEvent(eventName, data == null ? "{}" : data);
        }
    }
}
