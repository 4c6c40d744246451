// Stand-in for the JSI engine's object value (com.alibaba.jsi.standard.js.JSObject): its properties
// by name.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSObject extends JSValue {
    private final Map<String, JSValue> mProperties = new LinkedHashMap<>();

    public JSObject(JSContext context) {
    }

    public synchronized void set(JSContext context, String key, JSValue value) {
        mProperties.put(key, value);
    }

    /** The property under the key, or undefined. */
    public synchronized JSValue get(JSContext context, String key) {
        JSValue value = mProperties.get(key);
        return value == null ? new JSVoid() : value;
    }
}
