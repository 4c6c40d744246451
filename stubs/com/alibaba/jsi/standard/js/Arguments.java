// Stand-in for the JSI engine's call arguments (com.alibaba.jsi.standard.js.Arguments).
package com.alibaba.jsi.standard.js;

public class Arguments {
    private final JSValue[] mArgs;

    Arguments(JSValue[] args) {
        mArgs = args == null ? new JSValue[0] : args;
    }

    public int count() {
        return mArgs.length;
    }

    public JSValue get(int index) {
        return mArgs[index];
    }
}
