// Stand-in for the JSI engine's values (com.alibaba.jsi.standard.js.JSValue). Values live in Java
// here, so deleting one frees no native handle.
package com.alibaba.jsi.standard.js;

public abstract class JSValue {

    public void delete() {
    }
}
