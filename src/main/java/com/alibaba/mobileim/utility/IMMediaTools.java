// Stand-in for the legacy IM SDK's media helper (com.alibaba.mobileim.utility): opening the short
// video recorder, handed on to ShortVideoKitProcesser.showRecordShortVideo.
package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class IMMediaTools {

    public static void startShortVideoActivity(Activity activity, Fragment fragment, int requestCode, int situation,
                                               String quality, int maxDuration, int minDuration) {
        ShortVideoKitProcesser.showRecordShortVideo(activity, fragment, requestCode, situation, quality, maxDuration, minDuration);
    }
}
