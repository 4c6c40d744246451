package com.alibaba.wireless.plugin.bridge;

import android.content.Intent;

/**
 * One bridge call on its way to the plugin: the request, where the answer goes, the plugin that
 * runs it, and the activity result it may carry.
 */
public class RapCallMethodContext {
    public RequestContext requestContext;
    public CallbackContext callbackContext;
    public Object classinstance;
    public int requestCode;
    public int resultCode;
    public Intent data;
}
