/*
 * Invocation handler behind each proxy that BundleServiceHelper creates; it lets the registry cut
 * a proxy off from its service while callers keep holding the proxy.
 */
package com.alibaba.wireless.sharelibrary;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards calls to a target that can be cleared; once cleared, every call returns null, or
 * zero/false for a primitive return type.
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

        // Reads the field once, so a clearTarget on another thread between the null check and the
        // call cannot turn into a NullPointerException.
        Object sub = this.sub;
        if(sub == null){
            return defaultValue(method.getReturnType());
        }

        Object result = null;

        try {
            result = method.invoke(sub, args);
        } catch (InvocationTargetException e) {
            // Rethrows what the service itself threw rather than the reflection wrapper, so
            // callers see the same exception as with a direct call.
            throw e.getCause();
        }
        return result;
    }

    /**
     * A proxy may not return null for a primitive return type, so an int method on a cleared proxy
     * yields Integer 0. The final line covers double, the one primitive left.
     */
    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) return null;
        if (type == boolean.class) return Boolean.FALSE;
        if (type == char.class) return Character.valueOf('\0');
        if (type == byte.class) return Byte.valueOf((byte) 0);
        if (type == short.class) return Short.valueOf((short) 0);
        if (type == int.class) return Integer.valueOf(0);
        if (type == long.class) return Long.valueOf(0L);
        if (type == float.class) return Float.valueOf(0f);
        return Double.valueOf(0d);
    }

}
