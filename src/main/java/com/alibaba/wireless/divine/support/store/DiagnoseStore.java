/*
 * Singleton that gathers path diagnose results in memory, persists statistics across sessions and
 * uploads them as a tracking event. addStatData counts successes and failures per statKey in a
 * nested module/page/path tree, and addDiagnoseData keeps the latest diagnose info per statKey
 * while writing failed paths to disk through DiagnoseFileIO. flush saves the counters to the
 * deletable cache, and restore on a later start uploads them and then removes them. The
 * statistics, the cache and every upload also include SplitManager's statistical map.
 */
package com.alibaba.wireless.divine.support.store;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.cache.DeletableCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.support.data.DPathData;
import com.alibaba.wireless.divine.support.split.SplitManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.NetWorkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 诊断数据存储模块
 */
public class DiagnoseStore {
    private static final String CACHE_KEY_FOR_STAT = "DiagnoseStat";
    private static final String CACHE_KEY_FOR_STAT2 = "Diagnose2Stat";

    private static final DiagnoseStore instance = new DiagnoseStore();
    /**
     * Nesting is module, page, path, then "Success" or "Fail", then statKey, mapping to a record
     * with count, createTime and lastTime.
     */
    private Map<String, Map> statInfo = new ConcurrentHashMap<String, Map>();
    /**
     * Nesting is module, page, path, then statKey, mapping to the latest diagnose info list; it is
     * held only in memory and is never flushed.
     */
    private Map<String, Map> diagnoseInfo = new ConcurrentHashMap<String, Map>();
    private DeletableCache fileCache;

    /**
     * Static counter of uploads deferred while off Wi-Fi; it is shared across calls and reset
     * after each real upload.
     */
    private static int remainCount = 0;
    private static int MAX_REMAIN_COUNT = 30;

    /**
     * fileCache stays null when no CacheService is registered, which turns flush and restore into
     * no-ops.
     */
    private DiagnoseStore() {
        CacheService cacheService = ServiceManager.get(CacheService.class);
        if (cacheService != null) {
            this.fileCache = cacheService.getDeletableCache();
        }
    }

    public static DiagnoseStore instance() {
        return instance;
    }

    /**
     * 添加统计数据
     */
    public void addStatData(DPathData pathData) {
        Map pages = statInfo.get(pathData.getModuleName());
        if (pages == null) {
            pages = new ConcurrentHashMap<String, Map>();
            statInfo.put(pathData.getModuleName(), pages);
        }
        Map paths = (Map) pages.get(pathData.getPageName());
        if (paths == null) {
            paths = new ConcurrentHashMap<String, Map>();
            pages.put(pathData.getPageName(), paths);
        }
        Map statNodes = (Map) paths.get(pathData.getPathName());
        if (statNodes == null) {
            statNodes = new ConcurrentHashMap<String, Map>();
            paths.put(pathData.getPathName(), statNodes);
        }
        if (pathData.isSuccess()) {
            Map succedRecords = (Map) statNodes.get("Success");
            if (succedRecords == null) {
                succedRecords = new ConcurrentHashMap<String, Map>();
                statNodes.put("Success", succedRecords);
            }
            updateRecord(succedRecords, pathData);
        } else {
            Map failedRecords = (Map) statNodes.get("Fail");
            if (failedRecords == null) {
                failedRecords = new ConcurrentHashMap<String, Map>();
                statNodes.put("Fail", failedRecords);
            }
            updateRecord(failedRecords, pathData);
            // Only failures are also reported to SplitManager.
            SplitManager.getInstance().updateRecord(pathData);
        }
    }

    /**
     * First occurrence creates {count: 1, createTime: t, lastTime: t}; a later one at t2 raises
     * count to 2 and sets lastTime to t2, leaving createTime unchanged.
     */
    private void updateRecord(Map records, DPathData pathData) {
        Map record = (Map) records.get(pathData.getStatKey());
        if (record == null) {
            record = new HashMap<String, Object>();
            record.put("count", 1);
            record.put("createTime", pathData.getOccurTime());
            record.put("lastTime", pathData.getOccurTime());
            records.put(pathData.getStatKey(), record);
        } else {
            Integer count = (Integer) record.get("count");
            record.put("count", count + 1);
            record.put("lastTime", pathData.getOccurTime());
        }
    }

    /**
     * 添加诊断数据
     */
    public void addDiagnoseData(DPathData pathData) {
        // The copy without the data getter is what stays in memory, while the original is passed
        // to flushErrorInfo, which runs the getter before writing.
        DPathData cloneData = pathData.cloneNoDataGetterPathData();
        Map pages = diagnoseInfo.get(cloneData.getModuleName());
        if (pages == null) {
            pages = new ConcurrentHashMap<String, Map>();
            diagnoseInfo.put(cloneData.getModuleName(), pages);
        }
        Map paths = (Map) pages.get(cloneData.getPageName());
        if (paths == null) {
            paths = new ConcurrentHashMap<String, Map>();
            pages.put(cloneData.getPageName(), paths);
        }
        Map pathNodes = (Map) paths.get(cloneData.getPathName());
        if (pathNodes == null) {
            pathNodes = new ConcurrentHashMap<String, Map>();
            paths.put(cloneData.getPathName(), pathNodes);
        }
        pathNodes.put(cloneData.getStatKey(), cloneData.getDiagnoseInfo());
        if (!cloneData.isSuccess()) {
            DiagnoseFileIO.flushErrorInfo(pathData);
            if (Global.isDebug()) {
                Log.e("DIAGNOSE_ERROR_INFO", JSON.toJSONString(getDiagnoseInfo(cloneData.getModuleName())));
            }
        }
    }

    /**
     * 获取诊断数据
     */
    public Map getDiagnoseInfo(String module) {
        // When a path directory holds several stat files, they map to the same "page&path" key and
        // only the last one listed is kept.
        List<DPathData> infos = DiagnoseFileIO.findErrorInfo(module);
        if (infos == null) {
            return null;
        }
        Map pages = new HashMap();
        for (DPathData info : infos) {
            pages.put(info.getPageName() + "&" + info.getPathName(), info.getDiagnoseInfo());
        }
        return pages;
    }

    public Map getMemoryDiagnoseInfo(String module) {
        Map pages = new HashMap();
        Map memoryInfo = diagnoseInfo.get(module);
        if (memoryInfo != null) {
            pages.put("MemoryDiagnoseInfo", memoryInfo);
        }
        return pages;
    }

    /**
     * 持久化存储诊断数据
     */
    public void flush() {
        if (this.fileCache != null) {
            this.fileCache.putCache(CACHE_KEY_FOR_STAT, statInfo);
            this.fileCache.putCache(CACHE_KEY_FOR_STAT2, SplitManager.getInstance().getStatisticalMap());
        }
    }

    /**
     * 恢复诊断数据
     */
    public void restore() {
        if (this.fileCache == null) {
            return;
        }
        // Counters saved by flush in an earlier session are uploaded at once and then removed from
        // the cache, so they are sent only once.
        Map oldStatInfo = (Map) this.fileCache.getCache(CACHE_KEY_FOR_STAT);
        if (oldStatInfo != null && !oldStatInfo.isEmpty()) {
            upload(oldStatInfo);
        }
        this.fileCache.removeCache(CACHE_KEY_FOR_STAT);
        Map oldStatInfo2 = (Map) this.fileCache.getCache(CACHE_KEY_FOR_STAT2);
        if (oldStatInfo2 != null && !oldStatInfo2.isEmpty()) {
            SplitManager.getInstance().update(oldStatInfo2);
        }
        this.fileCache.removeCache(CACHE_KEY_FOR_STAT2);
    }

    /**
     * 上传诊断数据和统计数据
     */

    public void upload() {
        String netType = NetWorkUtils.getNetType(AppUtil.getApplication());
        // Off Wi-Fi, calls are skipped until the counter reaches MAX_REMAIN_COUNT: with a limit of
        // 30, calls 1 to 30 only increment the counter and call 31 uploads. On Wi-Fi, each call
        // uploads at once.
        if (!"wifi".equals(netType)) {
            if (remainCount < MAX_REMAIN_COUNT) {
                remainCount++;
                return;
            }
        }
        upload(statInfo);
        SplitManager.getInstance().upload();
        remainCount = 0;
    }

    public void upload(Map<String, Map> statInfo) {
        if (statInfo.isEmpty()) {
            return;
        }
        logPathData(JSON.toJSONString(statInfo));
        // Clears the map it was given, which for the instance's statInfo resets the live counters,
        // so each upload reports only the counts gathered since the previous one.
        statInfo.clear();
    }

    public static void logPathData(String pathData) {
        Properties properties = new Properties();
        properties.put("PathData", pathData);
        if (Global.isDebug()) {
            Log.d("DIAGNOSE_STAT_INFO", pathData);
        }
        // The JSON is sent as the "PathData" property of a custom tracking event.
        UTLog.customEvent("1688appHygeaPathMonitor", properties);
    }

    /**
     * 数据清理
     */

    public void clear() {
        // Resets only in-memory state; stat files on disk and cached counters are left as they
        // are.
        statInfo.clear();
        diagnoseInfo.clear();
        SplitManager.getInstance().getStatisticalMap().clear();
    }
}
