// Stand-in for the JSI JavaScript engine (com.alibaba.jsi.standard.JSEngine). No JS interpreter runs
// on this host and the web core has no V8 library (WVCore answers none), so an engine made here is
// never alive. Its contexts keep the values set on them and run no script.
package com.alibaba.jsi.standard;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class JSEngine {

    /** The device facts an engine's workers report; one shared set for all engines. */
    public static class WorkerDeviceInfo {
        private static WorkerDeviceInfo sShared;

        private String mDeviceId;
        private long mAppVersion;

        public void setDeviceId(String deviceId) {
            mDeviceId = deviceId;
        }

        public void setAppVersion(long appVersion) {
            mAppVersion = appVersion;
        }

        public static void setSharedDeviceInfo(WorkerDeviceInfo info) {
            sShared = info;
        }
    }

    private final String mName;
    private final List<JSContext> mContexts = new ArrayList<>();

    private JSEngine(String name) {
        mName = name;
    }

    public static JSEngine createInstance(Context context, String name) {
        return new JSEngine(name);
    }

    /** No V8 library is loaded, so the engine never comes alive. */
    public boolean isAlive() {
        return false;
    }

    public synchronized JSContext createContext(String name) {
        JSContext context = new JSContext(this, name);
        mContexts.add(context);
        return context;
    }

    public synchronized void removeContext(JSContext context) {
        if (mContexts.remove(context)) {
            context.dispose();
        }
    }
}
