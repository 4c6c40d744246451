// Stand-in for the message container's runtime error report
// (com.taobao.message.container.common.util.RTErrorUtil): errors go to the log.
package com.taobao.message.container.common.util;

import android.util.Log;

public class RTErrorUtil {

    public static void reportRTError(String tag, Throwable throwable) {
        Log.e("RTError", String.valueOf(tag), throwable);
    }
}
