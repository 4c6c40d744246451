// Stand-in for the message kit's MsgEnvironment (com.taobao.tao.messagekit.core): the app, device,
// app key and signed-in user the kit works for.
package com.taobao.tao.messagekit.core;

import android.app.Application;

import java.util.Map;

public class MsgEnvironment {

    public static Application application;
    private static IInfo sInfo;

    /** Who is signed in, read each time it is needed. */
    public interface IInfo {
        String returnUserId();

        String returnToken();

        String returnHost();
    }

    public static void bind(Application app, String utdid, String appKey, int env, Map<Integer, String> services, IInfo info) {
        application = app;
        sInfo = info;
    }

    public static String getUserId() {
        return sInfo == null ? null : sInfo.returnUserId();
    }
}
