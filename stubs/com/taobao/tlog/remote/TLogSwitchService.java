// Stand-in for TLog's remote switch (com.taobao.tlog.remote): no remote switches, the log stays as
// set locally.
package com.taobao.tlog.remote;

import android.content.Context;

public class TLogSwitchService {

    public static void init(Context context) {
    }
}
