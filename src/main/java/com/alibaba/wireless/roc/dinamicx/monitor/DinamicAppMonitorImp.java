/*
 * Adapts the DinamicX monitoring interface to AppMonitor: each callback forwards its arguments
 * unchanged to the matching Counter, Alarm or Stat call and adds no checks or conversion of its
 * own. The class holds no fields, so one instance can serve every caller.
 */
package com.alibaba.wireless.roc.dinamicx.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.dinamic.dinamic.DinamicAppMonitor;

public class DinamicAppMonitorImp implements DinamicAppMonitor {

    public DinamicAppMonitorImp(){

    }

    @Override
    public void counter_commit(String module, String monitorPoint, double offset) {
        // Overloads with and without arg map one to one onto the AppMonitor overloads of the same
        // shape.
        AppMonitor.Counter.commit(module, monitorPoint, offset);
    }

    @Override
    public void counter_commit(String module, String monitorPoint, String arg, double offset) {
        AppMonitor.Counter.commit(module, monitorPoint, arg, offset);
    }

    @Override
    public void alarm_commitSuccess(String module, String monitorPoint) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint);
    }

    @Override
    public void alarm_commitSuccess(String module, String monitorPoint, String arg) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
    }

    @Override
    public void alarm_commitFail(String module, String monitorPoint, String errorCode,
                                 String errorMsg) {
        // Error code and message are passed through as given.
        AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
    }

    @Override
    public void alarm_commitFail(String module, String monitorPoint, String arg, String errorCode,
                                 String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, arg, errorCode, errorMsg);
    }

    @Override
    public void stat_begin(String module, String monitorPoint, String arg) {
        // stat_begin, stat_end and stat_commit go to AppMonitor.Stat with the module and monitor
        // point names the caller passes.
        AppMonitor.Stat.begin(module, monitorPoint, arg);
    }

    @Override
    public void stat_end(String module, String monitorPoint, String arg) {
        AppMonitor.Stat.end(module, monitorPoint, arg);
    }

    @Override
    public void stat_commit(String module, String monitorPoint, double value) {
        AppMonitor.Stat.commit(module, monitorPoint, value);
    }
}
