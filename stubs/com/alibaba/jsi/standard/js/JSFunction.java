// Stand-in for the JSI engine's function value (com.alibaba.jsi.standard.js.JSFunction): a function
// with a Java body; calling it hands the arguments to that body. Detached, it does nothing.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

public class JSFunction extends JSObject {
    private final String mName;
    private JSCallback mCallback;

    public JSFunction(JSContext context, JSCallback callback, String name) {
        super(context);
        mCallback = callback;
        mName = name;
    }

    public JSValue call(JSContext context, JSObject thisObject, JSValue... args) {
        JSCallback callback = mCallback;
        if (callback == null) {
            return new JSVoid();
        }
        JSValue result = callback.onCallFunction(new Arguments(args));
        return result == null ? new JSVoid() : result;
    }

    public void detach(JSContext context) {
        mCallback = null;
    }

    @Override
    public String toString() {
        return "function " + mName + "()";
    }
}
