package com.taobao.message.container.common.action.support;

import java.lang.reflect.Method;

/**
 * A method that handles an action: the method, the thread it runs on ("main", "posting",
 * "background" or "async") and the action path it answers.
 */
public class SubscriberMethod {
    public final Method method;
    public final String threadMode;
    public final String methodString;

    public SubscriberMethod(Method method, String threadMode, String methodString) {
        this.method = method;
        this.threadMode = threadMode;
        this.methodString = methodString;
    }
}
