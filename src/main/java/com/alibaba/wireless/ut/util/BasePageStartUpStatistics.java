/*
 * Measures page start-up stages per module and reports them to AppMonitor. Static init creates or
 * resets the instance kept for a module, and getInstance hands it to callers. Callers mark the
 * start and end of the total, create-init, data-response and render stages; each mark is recorded
 * once, with zero as the unset sentinel. onStatSum turns the marks into durations and commits
 * them, but only after the total end was marked, and only once per reset because the commit flag
 * is cleared afterwards.
 */
package com.alibaba.wireless.ut.util;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.TBSdkLog;

public class BasePageStartUpStatistics implements Cloneable {
    private static final String TAG = "alisdk.BasePageStartUpStatistics";
    /**
     * Equals Integer.MAX_VALUE; masking clears the sign bit, so after the counter wraps,
     * Integer.MIN_VALUE maps to 0 and seqNo stays non-negative.
     */
    private static final int mask = (1 << 31) -1 ;
    private static AtomicInteger counter = new AtomicInteger();

    /**
     * Static, so registerAppMonitor runs one call at a time across all instances and modules.
     */
    private static Lock registerLock = new ReentrantLock();

    /**
     * One instance per module key; init for an existing initialised key resets it and keeps the
     * first monitor point, while a fallback left by getInstance is replaced.
     */
    private static ConcurrentHashMap<String, BasePageStartUpStatistics> statMap = new ConcurrentHashMap<String,BasePageStartUpStatistics>();

    private long totalTimeStart;

    private long totalTimEnd;

    private long createInitTimeStart;

    private long createInitTimeEnd;

    private long dataResponseTimeStart;

    private long dataResponseTimeEnd;

    private long dataRenderTimeStart;

    private long dataRenderTimeEnd;

    private double totalTime;

    private double onCreateInitTime;

    private double onDataResponseTime;

    private double onDataRenderTime;

    private String module;

    private String monitorPoint;

    private String seqNo;

    private boolean hasAllDataCollected;

    /**
     * Cleared after each commit attempt and set false for the getInstance fallback; while false,
     * onStatSum does nothing.
     */
    private boolean commitStat = true;

    private boolean isRegistered = false;

    public BasePageStartUpStatistics() {
        this.seqNo = createSeqNo();
    }

    public BasePageStartUpStatistics(String module, String monitorPoint) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        isRegistered = false;
        commitStat = true;
        seqNo = createSeqNo();
    }

    public void setCommitStat(boolean commitStat) {
        this.commitStat = commitStat;
    }

    public void setIsRegistered(boolean isRegistered) {
        this.isRegistered = isRegistered;
    }

    public void setHasAllDataCollected(boolean hasAllDataCollected) {
        this.hasAllDataCollected = hasAllDataCollected;
    }

    public String getModule() {
        return module;
    }

    public String getMonitorPoint() {
        return monitorPoint;
    }

    /**
     * Start marks are taken only once; later calls keep the first time until reset.
     */
    public void onParseDataRenderTimeStart() {
        long start = dataRenderTimeStart;
        if (start == 0) {
            dataRenderTimeStart = currentTimeMillis();
        }
    }

    /**
     * An end mark is kept only if its start was marked and no end exists yet, so repeated calls
     * keep the first end.
     */
    public void onParseDataRenderTimeEnd() {
        long end = dataRenderTimeEnd;
        long start = dataRenderTimeStart;

        if (end == 0 && start != 0) {

            dataRenderTimeEnd = currentTimeMillis();
        }
    }

    public void onParseDataResponseTimeStart() {
        long start = dataResponseTimeStart;
        if (start == 0) {
            dataResponseTimeStart = currentTimeMillis();
        }
    }

    public void onParseDataResponseTimeEnd() {
        long end = dataResponseTimeEnd;
        long start = dataResponseTimeStart;
        if (end == 0 && start != 0) {
            dataResponseTimeEnd = currentTimeMillis();
        }
    }

    public void onParseCreateInitTimeStart() {
        long start = createInitTimeStart;
        if (start == 0) {
            createInitTimeStart = currentTimeMillis();
        }
    }

    public void onParseCreateInitTimeEnd() {
        long end = createInitTimeEnd;
        long start = createInitTimeStart;
        if (end == 0 && start != 0) {
            createInitTimeEnd = currentTimeMillis();
        }
    }

    public void onParseTotalTimeStart() {
        long start = totalTimeStart;
        if (start == 0) {
            totalTimeStart = currentTimeMillis();
        }
    }


    public void onParseTotalTimeEnd() {
        long end = totalTimEnd;
        long start = totalTimeStart;
        if (end == 0 && start != 0) {
            // Only this end mark, or the setter, sets hasAllDataCollected, which commitStatData
            // requires.
            hasAllDataCollected = true;
            totalTimEnd = currentTimeMillis();
        }
    }

    public void onStatSum() {
       if (!commitStat) {
           return;
        }
        // A stage never marked gives 0; one with a start but no end gives a negative value, e.g.
        // start 5000 and end 0 give -5000.
        totalTime = totalTimEnd - totalTimeStart;
        onCreateInitTime = createInitTimeEnd - createInitTimeStart;
        onDataResponseTime = dataResponseTimeEnd - dataResponseTimeStart;
        onDataRenderTime = dataRenderTimeEnd - dataRenderTimeStart;
        commitStatData();
    }

    private void reset() {
        setCommitStat(true);
        setHasAllDataCollected(false);
        // Marks the instance as registered, so commitStatData skips registerAppMonitor after a
        // reset.
        setIsRegistered(true);
        totalTimeStart = 0;
        totalTimEnd = 0;
        createInitTimeStart = 0;
        createInitTimeEnd = 0;
        dataResponseTimeStart = 0;
        dataResponseTimeEnd = 0;
        dataRenderTimeStart = 0;
        dataRenderTimeEnd = 0;
    }

    protected void commitStatData() {
        if (!hasAllDataCollected) {
            return;
        }
        if (!isRegistered) {
            registerAppMonitor();
        }

        try {
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue("totalTime", totalTime);
            measureValueSet.setValue("onCreateInitTime", onCreateInitTime);
            measureValueSet.setValue("onDataResponseTime", onDataResponseTime);
            measureValueSet.setValue("onDataRenderTime", onDataRenderTime);
            AppMonitor.Stat.commit(module, monitorPoint, null, measureValueSet);
        } catch (Throwable e) {
            TBSdkLog.e(TAG, seqNo, "[commitStatData] commit alibabaStats appmonitor error ---" + e.toString());
        } finally {
            // Runs even when the commit throws, so each reset allows at most one commit attempt.
            commitStat = false;
        }
    }

    protected void registerAppMonitor() {
        registerLock.lock();
        try {
            TBSdkLog.i(TAG, seqNo, "[registerAppMonitor]register BasePageStartUpStatistics AppMonitor executed.");
            // Checked under the lock, so a second call on the same instance sees the flag the
            // first call set and does not register again.
            if (isRegistered == false) {
                MeasureSet measureSet = MeasureSet.create();
                measureSet.addMeasure("onCreateInitTime");
                measureSet.addMeasure("onDataResponseTime");
                measureSet.addMeasure("onDataRenderTime");
                measureSet.addMeasure("totalTime");
                AppMonitor.register(module, monitorPoint, measureSet);
            }
        } catch (Throwable e) {
            TBSdkLog.e(TAG, seqNo, "[registerAppMonitor]register BasePageStartUpStatistics appmonitor error ---" + e.toString());
        } finally {
            // Set even when registering failed, so a failure is not retried.
            isRegistered = true;
            registerLock.unlock();
        }
    }

    public static void init(String module, String monitorPoint) {
        BasePageStartUpStatistics existing = statMap.get(module);
        // On reset, the stored module and monitor point stay; the monitorPoint argument is used
        // only when a new instance is stored.
        if (existing != null && (existing.isRegistered || existing.commitStat)) {
            existing.reset();
        } else {
            statMap.put(module, new BasePageStartUpStatistics(module, monitorPoint));
        }
    }

    public static BasePageStartUpStatistics getInstance(String module) {
        BasePageStartUpStatistics sInstance = statMap.get(module);
        if (sInstance == null) {
            // The fallback uses monitor point "EnterTime" and has commits disabled, so its marks
            // are never reported until init replaces it.
            sInstance = new BasePageStartUpStatistics(module, "EnterTime");
            sInstance.setCommitStat(false);
            statMap.put(module, sInstance);
            Log.e("STAT", "Init ERROR", new IllegalArgumentException("you must init the module&monitorPoint first"));
        }
        return sInstance;
    }

    public static void release() {
        // After clearing, getInstance returns a new fallback for any module until init runs again.
        statMap.clear();
    }

    private long currentTimeMillis() {
        // nanoTime is a monotonic clock, so the result means something only as a difference; e.g.
        // 2,500,000,000 ns becomes 2500.
        return System.nanoTime() / (1000 * 1000);
    }

    private String createSeqNo() {
        return "ALIBABA" + (counter.incrementAndGet() & mask);
    }

}
