// Stand-in for the white-page detector's collector call-back (com.taobao.monitor.terminator.collector):
// each collector's data by its name, then the end of the chain.
package com.taobao.monitor.terminator.collector;

import java.util.Map;

public interface Call {

    void onCall(String triggerName, Map<String, Object> values);

    void onCompleted();
}
