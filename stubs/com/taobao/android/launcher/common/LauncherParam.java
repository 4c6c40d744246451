// Stand-in for the launcher's parameters (com.taobao.android.launcher): values the app puts before
// start-up and the start-up tasks read back.
package com.taobao.android.launcher.common;

import java.util.HashMap;

public class LauncherParam {

    private static final HashMap<String, Object> params = new HashMap<>();

    public static void putParam(String key, Object value) {
        params.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getParam(String key, T defaultValue) {
        Object value = params.get(key);
        return value == null ? defaultValue : (T) value;
    }

    public static HashMap<String, Object> getParams() {
        return params;
    }
}
