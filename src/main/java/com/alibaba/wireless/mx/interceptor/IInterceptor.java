package com.alibaba.wireless.mx.interceptor;

/**
 * Looks at calls on their way: interceptMtop names the plugin that takes a gateway call (or null),
 * intercept says whether a tagged action was taken over.
 */
public interface IInterceptor {

    String interceptMtop(Object... params);

    boolean intercept(String tag, Object... params);
}
