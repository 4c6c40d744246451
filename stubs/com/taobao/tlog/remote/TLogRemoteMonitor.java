// Stand-in for TLog's remote monitor (com.taobao.tlog.remote): no server asks for logs.
package com.taobao.tlog.remote;

import android.content.Context;

public class TLogRemoteMonitor {

    public void init(Context context) {
    }
}
