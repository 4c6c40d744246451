package com.alibaba.wireless.windvane.support;

/**
 * A web page's pay bridge that hears the result of a payment password check.
 */
public interface IPayHandler {

    void callbackCheckPWDJS(boolean status, String authToken, String pmToken, Object token);
}
