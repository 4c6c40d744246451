// Stand-in for com.taobao.android.dinamic.dinamic.DinamicAppMonitor (Dinamic renderer, not served):
// where the engine reports counters, alarms and timings.
package com.taobao.android.dinamic.dinamic;

public interface DinamicAppMonitor {
    void counter_commit(String module, String monitorPoint, double offset);

    void counter_commit(String module, String monitorPoint, String arg, double offset);

    void alarm_commitSuccess(String module, String monitorPoint);

    void alarm_commitSuccess(String module, String monitorPoint, String arg);

    void alarm_commitFail(String module, String monitorPoint, String errorCode, String errorMsg);

    void alarm_commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg);

    void stat_begin(String module, String monitorPoint, String arg);

    void stat_end(String module, String monitorPoint, String arg);

    void stat_commit(String module, String monitorPoint, double value);
}
