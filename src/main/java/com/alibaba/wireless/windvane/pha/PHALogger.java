/*
 * Forwards PHA alarm success and failure reports to AppMonitor, and turns pairs of stage
 * timestamps into two load durations kept in a map. A start stage stores its timestamp in a field
 * and the matching end stage subtracts it, so each start must be reported before its end. The
 * other report methods do nothing.
 */
package com.alibaba.wireless.windvane.pha;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.pha.core.IPHALoggerHandler;

import java.util.HashMap;
import java.util.Map;

public class PHALogger implements IPHALoggerHandler {

    /**
     * getPerformanceMap hands out this same map, not a copy; values are durations written as
     * decimal strings.
     */
    private Map<String, String> performanceMap = new HashMap();

    private long manifestStartLoad;
    private long appworkerStartDownload;

    @Override
    public void reportAlarm(int type, String value, String description) {
    }

    @Override
    public void reportAlarmSuccess(String type, String value, String description) {
        AppMonitor.Alarm.commitSuccess(type, value, description);
    }

    @Override
    public void reportAlarmFail(String type, String value, String arg, String errorCode, String errorMessage) {
        AppMonitor.Alarm.commitFail(type, value, arg, errorCode, errorMessage);
    }

    @Override
    public void reportStage(String stage, Map<String, Object> map, long timestamp) {
        try {
            // A zero timestamp is ignored entirely, so it can neither start nor end a measurement.
            if (timestamp != 0) {
                if ("phaStartTime".equals(stage)) {
                    manifestStartLoad = timestamp;
                } else if ("phaManifestFinishLoad".equals(stage)) {
                    long mfLoadTime = timestamp - manifestStartLoad;
                    // Example: a start at 1000 and a finish at 1350 store "350". Only positive
                    // differences are stored, so a finish at or before the start leaves any
                    // earlier value in place.
                    if (mfLoadTime > 0) {
                        performanceMap.put("tsp_whpha_manifest_load", mfLoadTime + "");
                    }
                } else if ("phaWorkerDownloadStart".equals(stage)) {
                    appworkerStartDownload = timestamp;
                } else if ("phaWorkerEvaluateEnd".equals(stage)) {
                    long workerLoadTime = timestamp - appworkerStartDownload;
                    if (workerLoadTime > 0) {
                        performanceMap.put("tsp_whpha_appworker_load", workerLoadTime + "");
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void reportCount(int level, String monitorPoint, String dimension, String pageURL, double measure) {
    }

    @Override
    public void reportMeasure(int level, String modulePoint, Map<String, String> businessArgs, Map<String, Double> measures) {
    }

    public Map<String, String> getPerformanceMap() {
        return performanceMap;
    }
}
