/*
 * Sets up Dinamic support for pop layers once per process: init registers the "poplayer_event"
 * handler and then initializes Dinamic with the application. The static sInit flag is set before
 * any step runs, so later calls return at once even if a step failed.
 */
package com.alibaba.wireless.divine_interaction.poplayer;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.cybertEvent.PoplayerEvent;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;

public class PoplayerCyberManager {

    private static boolean sInit = false;

    private PoplayerCyberManager() {
    }

    public static void init() {
        if (!sInit) {
            sInit = true;
            registerComponents();
            registerEventHandler();
            registerViewSync();
            registerDinamic();
        }
    }

    private static void registerDinamic() {
        Dinamic.init(AppUtil.getApplication(), false);
    }

    private static void registerViewSync() {

    }

    /**
     * A failed registration is swallowed; the stack trace is printed only in debug builds.
     */
    private static void registerEventHandler() {
        try {
            Dinamic.registerEventHandler("poplayer_event", new PoplayerEvent());
        } catch (Exception e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private static void registerComponents() {

    }
}
