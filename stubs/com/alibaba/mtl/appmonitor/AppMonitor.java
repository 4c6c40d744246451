// Stand-in for the app-monitor (APM statistics) SDK, com.alibaba.mtl.appmonitor: registers monitor
// points and takes alarms, counters and stats; there is no server, so a commit is only written to
// the log when logging is on.
package com.alibaba.mtl.appmonitor;

import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppMonitor {

    private static final String TAG = "AppMonitor";
    private static final Map<String, MeasureSet> registered = new ConcurrentHashMap<>();
    private static volatile boolean log;
    private static volatile int sampling = 10000;

    public static void register(String module, String monitorPoint, MeasureSet measures) {
        register(module, monitorPoint, measures, null);
    }

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
        registered.put(module + "/" + monitorPoint, measures == null ? MeasureSet.create() : measures);
    }

    public static boolean isRegistered(String module, String monitorPoint) {
        return registered.containsKey(module + "/" + monitorPoint);
    }

    public static void setSampling(int value) {
        sampling = value;
    }

    public static void enableLog(boolean enable) {
        log = enable;
    }

    private static void write(String kind, String module, String monitorPoint, Object detail) {
        if (log) {
            Log.d(TAG, kind + " " + module + "/" + monitorPoint + " " + detail);
        }
    }

    public static class Alarm {
        public static void commitSuccess(String module, String monitorPoint) {
            write("alarm ok", module, monitorPoint, "");
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
            write("alarm ok", module, monitorPoint, arg);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            write("alarm fail", module, monitorPoint, errorCode + " " + errorMsg);
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
            write("alarm fail", module, monitorPoint, arg + " " + errorCode + " " + errorMsg);
        }
    }

    public static class Counter {
        public static void commit(String module, String monitorPoint, double value) {
            write("count", module, monitorPoint, value);
        }

        public static void commit(String module, String monitorPoint, String arg, double value) {
            write("count", module, monitorPoint, arg + " " + value);
        }
    }

    public static class Stat {
        public static void commit(String module, String monitorPoint, double value) {
            write("stat", module, monitorPoint, value);
        }

        private static final Map<String, Long> started = new ConcurrentHashMap<>();

        public static void begin(String module, String monitorPoint, String measureName) {
            started.put(module + "/" + monitorPoint + "/" + measureName, System.currentTimeMillis());
        }

        public static void end(String module, String monitorPoint, String measureName) {
            Long start = started.remove(module + "/" + monitorPoint + "/" + measureName);
            if (start != null) {
                write("stat", module, monitorPoint, measureName + "=" + (System.currentTimeMillis() - start));
            }
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions, MeasureValueSet measures) {
            write("stat", module, monitorPoint, (dimensions == null ? "" : dimensions.getMap() + " ")
                    + (measures == null ? "" : measures.getMap().keySet()));
        }
    }
}
