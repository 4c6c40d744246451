// Stand-in for the IM SDK's log upload (com.alibaba.wxlib.log.LogUpload): the SDK keeps no log of
// its own here and no log server is reached, so nothing is written or uploaded.
package com.alibaba.wxlib.log;

import android.util.Log;

public class LogUpload {

    public static void writeFileOfDumpAndLog(String path) {
        Log.d("LogUpload", "no SDK log to dump into " + path);
    }

    public static void checkUploadFile(String pushClientId) {
        Log.d("LogUpload", "no log server: nothing uploaded for " + pushClientId);
    }
}
