package com.alibaba.wireless.event.core;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.event.callback.IEventCallback;

/**
 * What a handler's @Action method receives: the sender, the receiver that registered, the
 * parameter (also as JSON when it is one) and the caller's callback.
 */
public class EventContext {
    public Object source;
    public Object target;
    public Object param;
    public JSONObject paramObj;
    public IEventCallback callback;
}
