package com.alibaba.wireless.windvane.web;

import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;

/**
 * The script interface a web view hands its page ("ali1688"): calls a bridge by name and talks
 * back to the page.
 */
public interface JsHandlerInterface {
    String call(String bridge, String params, String... parameter);

    void callJS(int type, Object data);

    AliWvContext getWvJsContext();

    void runJavaScript(StringBuilder script);

    void fireEvent(String event, String args);

    AliWvJsInterface getBridge(String bridgeKey);

    void registeBridge(String bridgeKey, AliWvJsInterface bridge);
}
