/*
 * Keeps one static list of app bar state listeners that every WNOnOffsetChangedListener shares and
 * reads directly on each offset change. The list is created on the first add. Null listeners are
 * ignored. Adding the same listener twice stores it twice, and each remove drops one copy.
 */
package com.alibaba.wireless.winport.uikit.scroll;

import java.util.ArrayList;
import java.util.List;

public class WNAppBarLayoutListenerManager {
    /**
     * Null until the first add and set back to null by clear, so readers check isEmpty before
     * iterating.
     */
    public static List<IWNAppBarLayoutStateListener> sAppBarLayoutStateListeners;

    private WNAppBarLayoutListenerManager() {

    }

    public static void addAppBarLayoutStateListener(IWNAppBarLayoutStateListener stateListener) {
        if (stateListener == null) {
            return;
        }
        if (sAppBarLayoutStateListeners == null) {
            sAppBarLayoutStateListeners = new ArrayList<>();
        }
        sAppBarLayoutStateListeners.add(stateListener);
    }

    public static void removeAppBarLayoutStateListener(IWNAppBarLayoutStateListener stateListener) {
        if (stateListener == null) {
            return;
        }
        if (sAppBarLayoutStateListeners == null || sAppBarLayoutStateListeners.isEmpty()) {
            return;
        }
        if (sAppBarLayoutStateListeners.contains(stateListener)) {
            sAppBarLayoutStateListeners.remove(stateListener);
        }
    }

    public static void clear() {
        if (sAppBarLayoutStateListeners == null || sAppBarLayoutStateListeners.isEmpty()) {
            return;
        }
        sAppBarLayoutStateListeners.clear();
        // Nulling the list means the next add starts a fresh one.
        sAppBarLayoutStateListeners = null;
    }

    public static boolean isEmpty() {
        if (sAppBarLayoutStateListeners == null || sAppBarLayoutStateListeners.isEmpty()) {
            return true;
        }
        return false;
    }
}
