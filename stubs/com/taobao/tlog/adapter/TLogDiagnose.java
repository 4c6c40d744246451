// Stand-in for TLog's diagnose hook (com.taobao.tlog.adapter): no diagnose server.
package com.taobao.tlog.adapter;

public class TLogDiagnose {

    public static void init() {
    }
}
