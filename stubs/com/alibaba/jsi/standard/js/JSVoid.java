// Stand-in for the JSI engine's undefined value (com.alibaba.jsi.standard.js.JSVoid).
package com.alibaba.jsi.standard.js;

public class JSVoid extends JSValue {

    @Override
    public String toString() {
        return "undefined";
    }
}
