// Stand-in for a JSI engine context (com.alibaba.jsi.standard.JSContext): its id, its global object
// and the exception the last script left. There is no interpreter, so evaluating a script leaves an
// Error saying so instead of running it.
package com.alibaba.jsi.standard;

import com.alibaba.jsi.standard.js.JSException;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSValue;

import java.util.concurrent.atomic.AtomicLong;

public class JSContext {
    private static final AtomicLong sNextId = new AtomicLong();

    private final long mId = sNextId.incrementAndGet();
    private final JSEngine mEngine;
    private final String mName;
    private final JSObject mGlobal;
    private Events mEvents;
    private JSException mException;
    private boolean mDisposed;

    JSContext(JSEngine engine, String name) {
        mEngine = engine;
        mName = name;
        mGlobal = new JSObject(this);
    }

    public long getId() {
        return mId;
    }

    public JSEngine getJSEngine() {
        return mEngine;
    }

    public void setEventListener(Events events) {
        mEvents = events;
    }

    public JSValue evaluateScript(String source, String file, int line) {
        mException = new JSException(this, "Error", "no JS engine on this host: " + (file == null ? mName : file), "");
        return null;
    }

    public boolean hasException() {
        return mException != null;
    }

    /** The pending exception, which is cleared by reading it. */
    public JSException getException() {
        JSException exception = mException;
        mException = null;
        return exception;
    }

    public JSObject globalObject() {
        return mGlobal;
    }

    public JSValue getGlobal(String name) {
        return mGlobal.get(this, name);
    }

    public boolean isDisposed() {
        return mDisposed;
    }

    void dispose() {
        mDisposed = true;
        mEvents = null;
    }
}
