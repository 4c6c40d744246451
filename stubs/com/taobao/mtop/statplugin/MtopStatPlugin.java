// Stand-in for the mtop statistics plug-in (com.taobao.mtop.statplugin): registering it hooks the
// gateway's request statistics into tracking; here it only records that it was registered.
package com.taobao.mtop.statplugin;

public class MtopStatPlugin {

    private static volatile boolean sRegistered;

    public static void register() {
        sRegistered = true;
    }

    public static boolean isRegistered() {
        return sRegistered;
    }
}
