/*
 * Dynamic proxy in front of a service object. Calls to any interface the service implements go
 * straight to it, except enqueueToast. For that call, the second argument's mHandler field is
 * first replaced with a ToastHandlerWrapper around the original, so exceptions while that handler
 * runs are logged instead of thrown. newProxyInstance must be called first, since it stores the
 * target that invoke forwards to.
 */
package com.alibaba.wireless.util;

import android.os.Handler;

import com.alibaba.wireless.core.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ToastProxy implements InvocationHandler {
    private static final String TAG = "ToastProxy";
    private static final String ENQUEUE_TOAST_METHOD = "enqueueToast";
    /**
     * The real service that every call is forwarded to; it is set by newProxyInstance.
     */
    private Object sService;

    public Object newProxyInstance(Object service) {
        this.sService = service;
        return Proxy.newProxyInstance(service.getClass().getClassLoader(), service.getClass()
                .getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        Log.d(TAG, "method: " + method.getName());
        // 只拦截enqueueToast，其余方法直接转发给原sService
        if (!ENQUEUE_TOAST_METHOD.equals(methodName)) {
            return method.invoke(sService, args);
        }

        // 如果参数为空，也走默认的
        if (args == null || args.length == 0) {
            return method.invoke(sService, args);
        }
        // 第二个参数是TN对象
        Field mHandlerField = args[1].getClass().getDeclaredField("mHandler");
        mHandlerField.setAccessible(true);
        Handler targetHandler = (Handler) mHandlerField.get(args[1]);
        // 篡改TN这个对象里的成员变量mHandler的指向
        mHandlerField.set(args[1], new ToastHandlerWrapper(targetHandler));
        return method.invoke(sService, args);
    }
}
