// Stand-in for com.taobao.android.dinamicx.DXAppMonitorImpl (DinamicX renderer, not served): the
// engine's performance monitor; there is no monitoring backend, so it reports nothing.
package com.taobao.android.dinamicx;

public class DXAppMonitorImpl {
}
