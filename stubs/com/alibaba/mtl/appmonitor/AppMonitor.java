// Stand-in for the app monitor SDK (com.alibaba.mtl.appmonitor): keeps the registered monitor
// points; committed records have no server to go to, so they are written to the device log.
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
    private static final Map<String, MeasureSet> POINTS = new ConcurrentHashMap<>();
    private static final Map<String, Long> BEGINS = new ConcurrentHashMap<>();
    private static boolean sLog;

    public static void register(String module, String monitorPoint, MeasureSet measures) {
        register(module, monitorPoint, measures, null);
    }

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
        POINTS.put(module + "/" + monitorPoint, measures != null ? measures : MeasureSet.create());
    }

    public static void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions, boolean isCommitDetail) {
        register(module, monitorPoint, measures, dimensions);
    }

    public static boolean isRegistered(String module, String monitorPoint) {
        return POINTS.containsKey(module + "/" + monitorPoint);
    }

    public static void enableLog(boolean enable) {
        sLog = enable;
    }

    public static void setSampling(int sampling) {
    }

    private static void log(String text) {
        if (sLog) {
            Log.d(TAG, text);
        }
    }

    public static class Alarm {

        public static void commitSuccess(String module, String monitorPoint) {
            log("alarm success " + module + "/" + monitorPoint);
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
            log("alarm success " + module + "/" + monitorPoint + " " + arg);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            log("alarm fail " + module + "/" + monitorPoint + " " + errorCode + " " + errorMsg);
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
            log("alarm fail " + module + "/" + monitorPoint + " " + arg + " " + errorCode + " " + errorMsg);
        }
    }

    public static class Counter {

        public static void commit(String module, String monitorPoint, double value) {
            log("count " + module + "/" + monitorPoint + " " + value);
        }

        public static void commit(String module, String monitorPoint, String arg, double value) {
            log("count " + module + "/" + monitorPoint + " " + arg + " " + value);
        }
    }

    public static class Stat {

        public static void begin(String module, String monitorPoint, String measureName) {
            BEGINS.put(module + "/" + monitorPoint + "/" + measureName, System.currentTimeMillis());
        }

        public static void end(String module, String monitorPoint, String measureName) {
            Long begin = BEGINS.remove(module + "/" + monitorPoint + "/" + measureName);
            if (begin != null) {
                log("stat " + module + "/" + monitorPoint + " " + measureName + "=" + (System.currentTimeMillis() - begin));
            }
        }

        public static void commit(String module, String monitorPoint, double value) {
            log("stat " + module + "/" + monitorPoint + " " + value);
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensionValues, double value) {
            log("stat " + module + "/" + monitorPoint + " " + (dimensionValues != null ? dimensionValues.getMap() : null) + " " + value);
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensionValues, MeasureValueSet measureValues) {
            log("stat " + module + "/" + monitorPoint + " " + (dimensionValues != null ? dimensionValues.getMap() : null)
                    + " " + (measureValues != null ? measureValues.getMap() : null));
        }
    }
}
