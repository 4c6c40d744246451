// Stand-in for the JSI engine's native callback (com.alibaba.jsi.standard.js.JSCallback): the Java
// body of a JS function.
package com.alibaba.jsi.standard.js;

public abstract class JSCallback {

    protected abstract JSValue onCallFunction(Arguments args);
}
