// Stand-in for the real-time call SDK's ArtcLog (com.taobao.artc.utils): its log, handed to the
// host's log handle when one is set.
package com.taobao.artc.utils;

import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.IArtcLogHandle;

public class ArtcLog {

    private static IArtcLogHandle sHandle;

    public static void setArtcLogCallbackHandle(IArtcLogHandle handle) {
        sHandle = handle;
    }

    public static void e(String tag, String message, Throwable e, Object... args) {
        if (sHandle != null) {
            sHandle.onLogPrint(AConstants.ArtcLogLevel.ARTC_LOG_ERROR, tag + ": " + String.format(message, args) + " " + e);
        }
    }
}
