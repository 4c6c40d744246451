// Stand-in for the PopLayer SDK's common tracks (com.alibaba.poplayer.track): a layer's JS errors
// and error closes go to the log, nothing is sent.
package com.alibaba.poplayer.track;

import android.webkit.ConsoleMessage;

import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;

public class UserTrackCommon {

    public static void trackWebviewJsError(PopRequest request, boolean isUcWebView, ConsoleMessage message) {
        if (message != null && message.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            PopLayerLog.Loge("jsError " + HuDongPopRequest.getUUID(request) + " " + message.message());
        }
    }

    public static void trackWeexCloseError(PopRequest request, String errorCode, String description) {
        PopLayerLog.Loge("weexCloseError " + HuDongPopRequest.getUUID(request) + " " + errorCode + " " + description);
    }
}
