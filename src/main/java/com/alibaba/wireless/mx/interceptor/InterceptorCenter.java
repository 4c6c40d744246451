package com.alibaba.wireless.mx.interceptor;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Asks the registered interceptors in the order they came; the first that answers wins.
 */
public class InterceptorCenter implements IInterceptor {

    private static final InterceptorCenter INSTANCE = new InterceptorCenter();

    private final List<IInterceptor> mInterceptors = new CopyOnWriteArrayList<>();

    public static InterceptorCenter getInstance() {
        return INSTANCE;
    }

    public void regist(IInterceptor interceptor) {
        if (interceptor != null && !mInterceptors.contains(interceptor)) {
            mInterceptors.add(interceptor);
        }
    }

    @Override
    public String interceptMtop(Object... params) {
        for (IInterceptor interceptor : mInterceptors) {
            String plugin = interceptor.interceptMtop(params);
            if (!TextUtils.isEmpty(plugin)) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public boolean intercept(String tag, Object... params) {
        for (IInterceptor interceptor : mInterceptors) {
            if (interceptor.intercept(tag, params)) {
                return true;
            }
        }
        return false;
    }
}
