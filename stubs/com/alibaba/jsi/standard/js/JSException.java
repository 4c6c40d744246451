// Stand-in for the JSI engine's exception value (com.alibaba.jsi.standard.js.JSException): its
// name, message and stack.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

public class JSException extends JSObject {
    private final String mName;
    private final String mMessage;
    private final String mStack;

    public JSException(JSContext context, String name, String message, String stack) {
        super(context);
        mName = name;
        mMessage = message;
        mStack = stack;
    }

    public String getName(JSContext context) {
        return mName;
    }

    public String getMessage(JSContext context) {
        return mMessage;
    }

    public String getStack(JSContext context) {
        return mStack;
    }
}
