// Stand-in for the on-line performance monitor SDK (com.taobao.onlinemonitor): the page trace that
// feedback reads through its private list.
package com.taobao.onlinemonitor;

import java.util.ArrayList;

public class TraceDetail {

    private ArrayList<OnLineMonitor.ActivityRuntimeInfo> mActivityRuntimeInfoList = new ArrayList<OnLineMonitor.ActivityRuntimeInfo>();
}
