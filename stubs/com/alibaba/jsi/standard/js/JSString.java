// Stand-in for the JSI engine's string value (com.alibaba.jsi.standard.js.JSString).
package com.alibaba.jsi.standard.js;

public class JSString extends JSValue {
    private final String mValue;

    public JSString(String value) {
        mValue = value;
    }

    public String valueOf() {
        return mValue;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
