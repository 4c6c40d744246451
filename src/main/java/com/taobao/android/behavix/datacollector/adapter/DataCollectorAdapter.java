/*
 * Copies every data-collection write into a second database, while the store reached through
 * WADataCollector stays the one whose result is returned. Each public write runs against
 * WADataCollector first and returns that side's result. The BXDataCollector copy runs only when
 * the enableDbfsTables switch is on and createBXDB has loaded the base library. Failures on the
 * copy side are reported through BehaviXMonitor and never change the returned value, except that a
 * successful copied insert adds bx_seq_id to the returned map.
 */
package com.taobao.android.behavix.datacollector.adapter;

import android.content.ContentValues;

import com.alibaba.fastjson.JSON;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.datacollector.BXDataCollector;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.walle.datacollector.WADataCollector;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class DataCollectorAdapter {

    /**
     * Passed to checkBXDBError and to the monitor; only TYPE_SAVE causes bx_seq_id to be copied
     * into the result.
     */
    private static final String TYPE_UPDATE = "type_update";
    private static final String TYPE_SAVE = "type_save";
    public static final String BX_SEQ_ID = "bx_seq_id";

    /**
     * Set once the base library has loaded and never reset, so later calls on the singleton skip
     * the load.
     */
    private boolean isBXDBCreated = false;
    private static DataCollectorAdapter _instance;

    synchronized public static DataCollectorAdapter getInstance() {
        if (_instance == null) {
            _instance = new DataCollectorAdapter();
        }
        return _instance;
    }

    // 插入
    public HashMap<String, Object> commit(String type, String subType, String dataTime,
                                          Map<String, Object> dataDict) {
        // Runs outside the try, so an exception from the primary store reaches the caller, while
        // anything thrown on the copy side below is only recorded.
        HashMap<String, Object> waRtnMap = WADataCollector.getInstance().commit(type, subType, dataTime, dataDict);

        try {
            if (!BehaviXSwitch.getBoolConfig("enableDbfsTables", false) || !createBXDB()) {
                return waRtnMap;
            }
            HashMap<String, Object> bxRtnMap = BXDataCollector.getInstance().commit(type, subType, dataTime, dataDict);
            // The comparison happens only if insertedId is a Long in both maps; BXDataCollector
            // always boxes it that way.
            checkBXDBError(bxRtnMap, waRtnMap, "insertedId", TYPE_SAVE, "", dataDict);
        } catch (Throwable throwable) {
            BehaviXMonitor.recordThrowable("bx_collector_exception", null, null, throwable);
        }
        return waRtnMap;
    }

    // 更新
    public HashMap<String, Object> update(String type, String subType, String dataTime, String waWhereClause,
                                          String bxWhereClause, String[] bxWhereArgs, Map<String, Object> dataDict) {
        // The primary store also receives bxWhereArgs, so waWhereClause and bxWhereClause must
        // take the same arguments in the same order.
        HashMap<String, Object> waRtnMap = WADataCollector.getInstance().update(type, subType, dataTime,
                waWhereClause, bxWhereArgs, dataDict);

        try {
            if (!BehaviXSwitch.getBoolConfig("enableDbfsTables", false) || !createBXDB()) {
                return waRtnMap;
            }
            HashMap<String, Object> bxRtnMap = BXDataCollector.getInstance().update(type, subType, dataTime, bxWhereClause, bxWhereArgs, dataDict);
            checkBXDBError(bxRtnMap, waRtnMap, "affectedRows", TYPE_UPDATE, bxWhereClause, dataDict);
        } catch (Throwable throwable) {
            BehaviXMonitor.recordThrowable("bx_collector_exception", null, null, throwable);
        }

        return waRtnMap;
    }

    public int updateWithOnConflict(String tableName, ContentValues values, String waWhereClause,
                                    String bxWhereClause,
                                    String[] whereArgs, int conflictAlgorithm) {
        SQLiteDatabase waDb = WADataCollector.getInstance().getDB();
        int returnWA = 0, returnBX = 0;
        if (waDb != null) {
            // Both clauses receive the same whereArgs, so they must use the same placeholders in
            // the same order.
            returnWA = waDb.updateWithOnConflict(tableName, values, waWhereClause, whereArgs, conflictAlgorithm);
        }

        try {
            if (!BehaviXSwitch.getBoolConfig("enableDbfsTables", false) || !createBXDB()) {
                return returnWA;
            }
            com.taobao.android.behavix.datacollector.sqlite.SQLiteDatabase bxDb = BXDataCollector.getInstance().getDB();
            if (bxDb != null) {
                returnBX = bxDb.updateWithOnConflict(tableName, values, bxWhereClause, whereArgs, conflictAlgorithm);
            }
            // Zero rows is logged as well as negative codes, together with the primary count for
            // comparison; returnBX stays 0 when the copy database is null.
            if (returnBX <= 0) {
                HashMap<String, String> nodeSaveMap = new HashMap<>(); String type = TYPE_UPDATE;
                nodeSaveMap.put("returnBX", String.valueOf(returnBX));
                nodeSaveMap.put("returnWA", String.valueOf(returnWA));
                nodeSaveMap.put("whereClauseBX", bxWhereClause);
                BehaviXMonitor.recordCommonError("node_save",null,
                        nodeSaveMap,"write_database_error_mirror", type);
            }
        } catch (Throwable throwable) {
            BehaviXMonitor.recordThrowable("bx_collector_exception", null, null, throwable);
        }
        // The copy's count is never returned; callers see only the primary store's result, or 0
        // when its database is null.
        return returnWA;
    }

    public SQLiteDatabase getDB() {
        return WADataCollector.getInstance().getDB();
    }

    /**
     * 两次执行结果进行对比，并记录日志和返回另一侧的返回码
     *
     * @param bxRtnMap
     * @param waRtnMap
     * @param key
     * @param nodeSaveMap
     */
    private void checkBXDBError(HashMap<String, Object> bxRtnMap,
                                HashMap<String, Object> waRtnMap,
                                String key, String type, String whereClauseBX, Map<String, Object> nodeSaveMap) {
        if (bxRtnMap == null || waRtnMap == null) {
            return;
        }
        Object rtnBXObj = bxRtnMap.get(key);
        Object rtnWAObj = waRtnMap.get(key);
        // Skips without logging when either value is not a Long, for example when the primary
        // result omits the key.
        if (!(rtnBXObj instanceof Long && rtnWAObj instanceof Long)) {
            return;
        }
        long returnBX = (long) rtnBXObj;
        long returnWA = (long) rtnWAObj;

        // A non-positive copy result is logged with both values. For example, err_code 1013 and
        // error "db is null" become errorMsg "1013_db is null". The data dictionary is serialized
        // to JSON for the report.
        if (returnBX <= 0) {
            HashMap<String, String> nodeSaveMapTemp = new HashMap<>();
            nodeSaveMapTemp.put("returnBX", String.valueOf(returnBX));
            nodeSaveMapTemp.put("returnWA", String.valueOf(returnWA));

            String errorMsg = (String) bxRtnMap.get("error");
            Object errorCode = bxRtnMap.get("err_code");
            if (errorCode instanceof Integer) {
                errorMsg = errorCode + "_" + errorMsg;
            }
            nodeSaveMapTemp.put("errorMsg", errorMsg);
            nodeSaveMapTemp.put("whereClauseBX", whereClauseBX);
            nodeSaveMapTemp.put("nodeSaveMap", JSON.toJSONString(nodeSaveMap));

            BehaviXMonitor.recordCommonError("node_save", null,
                    nodeSaveMapTemp, "write_database_error_mirror", type);
        } else {
            if (TYPE_SAVE.equals(type)) {
                // On a successful save, the copy's row id is written into the primary result map,
                // which commit then returns to its caller.
                waRtnMap.put(BX_SEQ_ID, returnBX);
            }
        }

    }

    /**
     * Only success is cached: a failed load returns false and is attempted again on the next call.
     */
    private boolean createBXDB() {
        if (isBXDBCreated) {
            return true;
        }
        int loadDBResult = BehaviX.loadBaseLib();
        if (loadDBResult == 1) {
            isBXDBCreated = true;
            return true;
        } else {
            return false;
        }
    }

}
