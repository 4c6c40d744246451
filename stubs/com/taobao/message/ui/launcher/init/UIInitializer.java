// Stand-in for the message UI's per-account start-up (com.taobao.message.ui.launcher.init.UIInitializer):
// keeps which accounts' message UI is set up. The UI services this app's screens use are
// registered by its own IM init (LoginInit), so nothing more is set up here.
package com.taobao.message.ui.launcher.init;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UIInitializer {
    private static final Set<String> sInitialized = ConcurrentHashMap.newKeySet();

    public static void initialize(String identifier) {
        sInitialized.add(identifier);
    }
}
