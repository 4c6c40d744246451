// Stand-in for UT's UTAppStatusRegHelper (com.ut.mini.module.appstatus): keeps the app-status
// callbacks. UT's own monitor of the app state isn't running here, so they are only kept.
package com.ut.mini.module.appstatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UTAppStatusRegHelper {

    private static final List<UTAppStatusCallbacks> CALLBACKS = new CopyOnWriteArrayList<>();

    public static void registerAppStatusCallbacks(UTAppStatusCallbacks callbacks) {
        if (callbacks != null && !CALLBACKS.contains(callbacks)) {
            CALLBACKS.add(callbacks);
        }
    }

    public static void unRegisterAppStatusCallbacks(UTAppStatusCallbacks callbacks) {
        CALLBACKS.remove(callbacks);
    }
}
