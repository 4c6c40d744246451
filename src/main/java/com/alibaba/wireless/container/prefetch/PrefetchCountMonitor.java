/*
 * Collects per-page statistics on V2 prefetch replays and commits them to AppMonitor under module
 * PrefetchCountMonitor and point prefetchCount, with the page key and a first-access flag as
 * dimensions. A session starts with setUrl; then either commitNotHitRequestCache records a miss at
 * once, or commitHitRequestCache sets how many requests were replayed and commitPrefetchResult
 * counts each result by type. A hit session is committed once: when all results are in, when the 5
 * s check finds results missing, or when setUrl starts the next session. State lives in plain
 * fields of one eagerly created instance shared by all callers.
 */
package com.alibaba.wireless.container.prefetch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.nav.util.StrBuilder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.Map;

public class PrefetchCountMonitor {
    public static final String TAG = "PrefetchCountMonitor";
    private static final String PREFETCH_MODULE = "PrefetchCountMonitor";
    private static final String PREFETCH_POINT = "prefetchCount";
    private static final String DIMEN_URL = "URL";
    private static final String DIMEN_FIRST_ACCESS = "FIRST_ACCESS";
    private static final String MEASURE_NONE_CACHE = "NOT_HIT_CACHE";
    private static final String MEASURE_HIT_CACHE = "HIT_CACHE";
    private static final String MEASURE_REQUEST_COUNT = "HIT_CACHE_REQUEST_COUNT";
    private static final String MEASURE_PREFETCH_RESULT_HIT = "TYPE_HIT";
    private static final String MEASURE_PREFETCH_RESULT_MISS = "TYPE_MISS";
    private static final String MEASURE_PREFETCH_RESULT_EXPIRE = "TYPE_EXPIRE";
    private static final String MEASURE_PREFETCH_RESULT_CLEAR = "TYPE_CLEAR";
    private static final String MEASURE_PREFETCH_RESULT_FULL = "TYPE_FULL";
    private static final String MEASURE_PREFETCH_OVER_TIME = "TYPE_OVER_TIME";
    private static PrefetchCountMonitor instance;
    private String url;
    /**
     * reqCount is the number of results awaited and retCount how many arrived; a reqCount of 0
     * means no hit session is open, which makes prefetchOver and commitPrefetchResult return at
     * once.
     */
    private int reqCount;
    private int retCount;
    /**
     * Per-type result counts, replaced by a new map on every reset so the delayed timeout check
     * can tell sessions apart.
     */
    private Map<String, Integer> typeMap;
    /**
     * True only the first time a key is ever seen, since the seen flag persists in
     * SharedPreferences.
     */
    private boolean firstAccess;
    private DimensionSet mDimenSet;
    private MeasureSet mMeasureSet;

    static {
        PrefetchCountMonitor.instance = new PrefetchCountMonitor();
    }

    /**
     * Registers the dimension and measure names that every commit below fills in.
     */
    private PrefetchCountMonitor() {
        this.initTypeMap();
        //监控注册
        //维度
        this.mDimenSet = DimensionSet.create();
        this.mDimenSet.addDimension("URL");
        this.mDimenSet.addDimension("FIRST_ACCESS");
        //指标
        this.mMeasureSet = MeasureSet.create();
        this.mMeasureSet.addMeasure("NOT_HIT_CACHE");
        this.mMeasureSet.addMeasure("HIT_CACHE");
        this.mMeasureSet.addMeasure("HIT_CACHE_REQUEST_COUNT");
        this.mMeasureSet.addMeasure("TYPE_HIT");
        this.mMeasureSet.addMeasure("TYPE_MISS");
        this.mMeasureSet.addMeasure("TYPE_EXPIRE");
        this.mMeasureSet.addMeasure("TYPE_CLEAR");
        this.mMeasureSet.addMeasure("TYPE_FULL");
        this.mMeasureSet.addMeasure("TYPE_OVER_TIME");
        //注册
        AppMonitor.register("PrefetchCountMonitor", "prefetchCount", this.mMeasureSet, this.mDimenSet);
    }

    public static PrefetchCountMonitor getInstance() {
        return PrefetchCountMonitor.instance;
    }

    /**
     * Starts the five result types at zero; TYPE_OVER_TIME is not in the map and is set only by
     * prefetchOver on a timeout.
     */
    private void initTypeMap() {
        this.typeMap = new HashMap<String, Integer>();
        this.typeMap.put("TYPE_HIT", 0);
        this.typeMap.put("TYPE_MISS", 0);
        this.typeMap.put("TYPE_EXPIRE", 0);
        this.typeMap.put("TYPE_CLEAR", 0);
        this.typeMap.put("TYPE_FULL", 0);
    }

    public void setUrl(final String key) {
        // A session that still holds a URL is flushed as timed out before being replaced;
        // prefetchOver returns at once if that session had no hit.
        if (!TextUtils.isEmpty(url)) {
            prefetchOver(true);
        }
        this.url = key;
        // isSecondOpen marks the key as seen on first sight, so the first call for a key gives
        // firstAccess true and every later call false.
        firstAccess = !isSecondOpen(key);
        if (!firstAccess) {
            setSecondOpen(key);
        }
    }

    public void commitNotHitRequestCache() {
        // Commits NOT_HIT_CACHE 1 at once without resetting; url stays set, so the next setUrl
        // calls prefetchOver, which returns at once while reqCount is 0.
        final MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("NOT_HIT_CACHE", 1);
        final DimensionValueSet dimenValueSet = DimensionValueSet.create();
        dimenValueSet.setValue("URL", url);
        dimenValueSet.setValue("FIRST_ACCESS", String.valueOf(firstAccess));
        AppMonitor.Stat.commit("PrefetchCountMonitor", "prefetchCount", dimenValueSet, measureValueSet);
        Log.d("PrefetchCountMonitor", "prefetch over (no hit!!!), dimens: " + dimenValueSet.getMap().entrySet() + " ## measures: " + measureValueSet.getMap().entrySet());
    }

    public void commitHitRequestCache(final int cacheRequestCount) {
        // Sets how many results this session waits for; retCount and typeMap are left as they are.
        this.reqCount = cacheRequestCount;
        Log.d("PrefetchCountMonitor", "request hit cache, cache request count: " + reqCount);
        // After 5 s, any unreturned requests are committed as timed out. If the counters have
        // been reset since, the check belongs to an earlier page and does nothing.
        final Map<String, Integer> hitTypeMap = typeMap;
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reference comparison: a reset builds a new map, so a later session never matches
                // the captured one. Example: 3 requests with 2 returned after 5 s commit
                // TYPE_OVER_TIME 1.
                if (typeMap == hitTypeMap && retCount < reqCount) {
                    // not all requests returned in time, commit as timed out
                    prefetchOver(true);
                }
            }
        }, 5000L);
    }

    public void commitPrefetchResult(final String type) {
        // Results arriving when no session has a URL or no hit count was set, for example after a
        // commit already reset the fields, are dropped.
        if (TextUtils.isEmpty(url) || reqCount == 0) {
            return;
        }
        // avoid return callback after timeout commit
        if (retCount < reqCount) {
            retCount++;
            typeMap.put(type, typeMap.get(type) + 1); // 记录数量
            Log.d("PrefetchCountMonitor", "prefetch return, result type: " + type + " # cur ret count: " + retCount);
            // With reqCount 2, the second result brings retCount to 2 and commits with no timeout
            // measure.
            if (retCount == reqCount) {
                // all requests return
                prefetchOver(false);
            }
        }
    }

    /**
     * Commits one hit record: HIT_CACHE 1, the request count and each type count, plus
     * TYPE_OVER_TIME as reqCount minus retCount on a timeout. All session fields are then reset,
     * so late callbacks and the pending delayed check for this session do nothing.
     */
    private void prefetchOver(final boolean hasTimeoutExceed) {
        if (reqCount == 0) {
            return;
        }
        final MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("NOT_HIT_CACHE", 0);
        measureValueSet.setValue("HIT_CACHE", 1);
        measureValueSet.setValue("HIT_CACHE_REQUEST_COUNT", reqCount);
        for (final Map.Entry<String, Integer> entry : typeMap.entrySet()) {
            measureValueSet.setValue(entry.getKey(), (double) entry.getValue());
        }
        if (hasTimeoutExceed) {
            measureValueSet.setValue("TYPE_OVER_TIME", reqCount - retCount);
        }
        // commit
        final DimensionValueSet dimenValueSet = DimensionValueSet.create();
        dimenValueSet.setValue("URL", url);
        dimenValueSet.setValue("FIRST_ACCESS", String.valueOf(firstAccess));
        AppMonitor.Stat.commit("PrefetchCountMonitor", "prefetchCount", dimenValueSet, measureValueSet);
        // reset
        reqCount = 0;
        retCount = 0;
        url = null;
        firstAccess = false;
        initTypeMap();
        // log
        //measures
        final StrBuilder strMeasures = new StrBuilder();
        // The log is built after the reset from the measure set already committed, so it shows the
        // values that were sent.
        for (final Map.Entry<String, MeasureValue> entry : measureValueSet.getMap().entrySet()) {
            strMeasures.append("[").append(entry.getKey()).append(":").append(entry.getValue().getValue()).append(",");
        }
        Log.d("PrefetchCountMonitor", "prefetch over (hit!!!), dimens:" + dimenValueSet.getMap().entrySet() + " ## measures: " + strMeasures.toString() + " ## isOverTime:" + hasTimeoutExceed);
    }

    private void setSecondOpen(final String key) {
        // Seen flags live in the PrefetchCacheMonitor preferences file, keyed by the page key;
        // apply writes them to disk asynchronously.
        final SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("PrefetchCacheMonitor", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, true);
        editor.apply();
    }

    private boolean isSecondOpen(final String key) {
        // Reading has a side effect: a key not seen before is marked seen here, and false is still
        // returned for that first call.
        final SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("PrefetchCacheMonitor", Context.MODE_PRIVATE);
        final boolean result = sp.getBoolean(key, false);
        if (!result) {
            setSecondOpen(key);
        }
        return result;
    }
}
