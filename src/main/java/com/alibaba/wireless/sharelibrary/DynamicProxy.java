package com.alibaba.wireless.sharelibrary;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards calls to a target that can be cleared; once cleared, every call returns null.
 */
public class DynamicProxy implements InvocationHandler {
    private Object sub;

    public DynamicProxy(Object sub) {
        this.sub = sub;
    }

    public void clearTarget() {
        this.sub = null;
    }

    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {

        // Reading the field once keeps a concurrent clearTarget from nulling it between the check
        // and the call.
        Object sub = this.sub;
        if(sub == null){
            return null;
        }

        Object result = null;

        try {
            result = method.invoke(sub, args);
        } catch (InvocationTargetException e) {
            // Rethrowing the cause lets callers see the service's own exception rather than the
            // reflection wrapper.
            throw e.getCause();
        }
        return result;
    }

}
