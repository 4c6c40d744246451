/*
 * Routes data-collection writes and updates to a SQLite-backed collector and turns the collector's
 * numeric outcome into a result map. A lazily created singleton holds a table of collector
 * classes, keyed first by type and then by subType. commit and update look up that table and
 * either create the matching class by reflection or fall back to BXDataCollectorSqliteBase. They
 * then attach a BXDataCollectorData record and call save or update. Non-positive return codes pass
 * through getErrCode and getErrMsg into err_code and error entries, and the Context stored by the
 * static initialize is shared by every instance.
 */
package com.taobao.android.behavix.datacollector;

import android.content.Context;

import com.taobao.android.behavix.datacollector.collector.BXDataCollectorBase;
import com.taobao.android.behavix.datacollector.collector.BXDataCollectorSqliteBase;
import com.taobao.android.behavix.datacollector.collector.BXDataCollectorSqliteCustomBase;
import com.taobao.android.behavix.datacollector.collector.BXDataCollectorSqliteUserBehaviorEdge;
import com.taobao.android.behavix.datacollector.collector.BXDataCollectorSqliteUserBehaviorNode;
import com.taobao.android.behavix.datacollector.core.BXDataCollectorData;
import com.taobao.android.behavix.datacollector.sqlite.SQLiteDatabase;
import com.taobao.android.behavix.safe.BehaviXMonitor;

import java.util.HashMap;
import java.util.Map;

public class BXDataCollector {

    /**
     * Tag given to BehaviXMonitor when save or update throws; it is public, static and not final,
     * so any code can reassign it.
     */
    public static String APP_MONITOR_KEY = "DataCollector";

    private static final String RESULT_KEY_SUCCESS = "success";
    private static final String RESULT_KEY_ERR_CODE = "err_code";
    private static final String RESULT_KEY_ERR_MSG = "error";
    private static final String RESULT_KEY_INSERTEDID = "insertedId";
    private static final String RESULT_KEY_AFFECTEDROWS = "affectedRows";
    // db or data or sql is null
    private static final String MSG_UNKNOW_ERROR = "unknow error";
    private static final String MSG_DB_IS_NULL = "db is null";
    private static final String MSG_DATA_IS_NULL = "data is null";
    private static final String MSG_WHERECLAUSE_IS_NULL = "whereclause is null";
    private static final String MSG_ARGS_IS_NULL = "args is null";
    // exception
    private static final String MSG_COMMIT_EXCEPTION = "commit fail exception";
    private static final String MSG_DB_OPERATOR_EXCEPTION = "db operator exception";
    @SuppressWarnings("FieldCanBeLocal")
    private HashMap<String, HashMap<String, Class>> _subCollectorMap = new HashMap<>();

    private static Context _context;
    private static boolean _initialized;
    private static BXDataCollector _instance;



    public BXDataCollector(){
        {
            // Only the userBehavior type has dedicated collectors; the six
            // pv/expose/tap/scroll/request node and new_edge subtypes share
            // BXDataCollectorSqliteCustomBase, which builds a table name per subtype.
            HashMap<String, Class> map = new HashMap<>();
            map.put("node", BXDataCollectorSqliteUserBehaviorNode.class);
            map.put("edge", BXDataCollectorSqliteUserBehaviorEdge.class);
            map.put("pv_node", BXDataCollectorSqliteCustomBase.class);
            map.put("expose_node", BXDataCollectorSqliteCustomBase.class);
            map.put("tap_node", BXDataCollectorSqliteCustomBase.class);
            map.put("scroll_node", BXDataCollectorSqliteCustomBase.class);
            map.put("request_node", BXDataCollectorSqliteCustomBase.class);
            map.put("new_edge", BXDataCollectorSqliteCustomBase.class);
            this._subCollectorMap.put("userBehavior", map);
        }
    }

    /**
     * Only the first call has any effect: later calls keep the original Context even when a
     * different one is passed.
     */
    public static void initialize(Context context) {
        if (_initialized) {
            return;
        }
        _context = context;
        _initialized = true;
    }

    public Context getContext() {
        return _context;
    }

    public SQLiteDatabase getDB() {
        return BXDataCollectorSqliteBase.getDB();
    }

    /**
     * Synchronized so that concurrent first callers share one instance and one collector table.
     */
    synchronized public static BXDataCollector getInstance() {
        if (_instance == null) {
            _instance = new BXDataCollector();
        }
        return _instance;
    }

    // 写入数据
    public HashMap<String, Object> commit(String type, String subType, String dateTime, Map<String, Object> dataDict) {
        // Builds the record, picks a collector, calls save and reports the outcome. insertedId
        // carries the new row id or -1, and success is true only for a positive id. A reflection
        // failure yields err_code 1010 with the exception message. A thrown save yields 1011 with
        // no message and is also recorded through BehaviXMonitor.
        BXDataCollectorData data = new BXDataCollectorData();
        data.type = type;
        data.subType = subType;
        data.datetime = dateTime;
        data.dataDict = dataDict;
        data.methodType = "commit";

        // 判断是否有 指定的自定义子表, 有则使用自定义子表, 没有则使用默认dc_raw
        BXDataCollectorBase collector = new BXDataCollectorSqliteBase();
        if (_subCollectorMap.get(type) != null
                && _subCollectorMap.get(type).get(subType) != null) {
            Class cls = _subCollectorMap.get(type).get(subType);
            try {
                // Each call creates a fresh collector through the class's no-argument constructor,
                // so a mapped class without an accessible one fails here.
                collector = (BXDataCollectorBase)cls.newInstance();
            } catch (Exception ex) {
                HashMap<String, Object> r = new HashMap<String, Object>();
                r.put(RESULT_KEY_SUCCESS, false);
                r.put(RESULT_KEY_ERR_MSG, ex.getMessage());
                r.put(RESULT_KEY_ERR_CODE, 1010);
                return r;
            }
        }
        collector.data = data;
        long r;
        try {
            r = collector.save();
        } catch (Exception ex) {
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put(RESULT_KEY_SUCCESS, false);
            result.put(RESULT_KEY_ERR_CODE, 1011);
            BehaviXMonitor.recordThrowable(APP_MONITOR_KEY, null, null, ex);
            return result;
        }
        HashMap<String, Object> result = new HashMap<String, Object>();
        // Codes below -1 collapse to -1 here, but the error code below still uses the raw value: a
        // save returning -3 gives insertedId -1, err_code 1013 and error "db is null". The ternary
        // widens to long, so insertedId is always a Long, which DataCollectorAdapter's comparison
        // relies on.
        result.put(RESULT_KEY_INSERTEDID, r > -1 ? r : -1);
        result.put(RESULT_KEY_SUCCESS, r > 0 ? true : false);
        // Zero also counts as failure; having no dedicated code, it maps to 1000 and "unknow
        // error".
        if (r <= 0) {
            int errCode = getErrCode(r);
            String errMsg = getErrMsg(errCode);
            result.put(RESULT_KEY_ERR_CODE, errCode);
            result.put(RESULT_KEY_ERR_MSG, errMsg);
        }

        return result;
    }


    // 更新数据
    public HashMap<String, Object> update(String type, String subType, String dateTime, String whereClause, String[] whereArgs, Map<String, Object> dataDict) {
        // Mirrors commit for updates, using 1020 for a failed instantiation and 1021 for a thrown
        // update; unlike commit, the 1021 result includes the exception message.
        BXDataCollectorData data = new BXDataCollectorData();
        data.type = type;
        data.subType = subType;
        data.datetime = dateTime;
        data.dataDict = dataDict;
        data.methodType = "update";

        // 判断是否有 指定的自定义子表, 有则使用自定义子表, 没有则使用默认dc_raw
        BXDataCollectorBase collector = new BXDataCollectorSqliteBase();
        if (_subCollectorMap.get(type) != null
                && _subCollectorMap.get(type).get(subType) != null) {
            Class cls = _subCollectorMap.get(type).get(subType);
            try {
                collector = (BXDataCollectorBase)cls.newInstance();
            } catch (Exception ex) {
                HashMap<String, Object> r = new HashMap<String, Object>();
                r.put(RESULT_KEY_SUCCESS, false);
                r.put(RESULT_KEY_ERR_MSG, ex.getMessage());
                r.put(RESULT_KEY_ERR_CODE, 1020);
                return r;
            }
        }
        collector.data = data;
        int r;
        BXDataCollectorSqliteBase sqlCollector = ((BXDataCollectorSqliteBase)collector);
        try {
            r = sqlCollector.update(whereClause, whereArgs);
        } catch (Exception ex) {
            HashMap<String, Object> r1 = new HashMap<String, Object>();
            r1.put(RESULT_KEY_SUCCESS, false);
            r1.put(RESULT_KEY_ERR_MSG, ex.getMessage());
            r1.put(RESULT_KEY_ERR_CODE, 1021);
            BehaviXMonitor.recordThrowable(APP_MONITOR_KEY, null, null, ex);
            return r1;
        }
        HashMap<String, Object> result = new HashMap<String, Object>();
        // As in commit, codes below -1 become -1 and the value is boxed as a Long; an update
        // returning -4 reports affectedRows -1, err_code 1014 and "whereclause is null".
        result.put(RESULT_KEY_AFFECTEDROWS, r < -1 ? -1L : (long) r);
        result.put(RESULT_KEY_SUCCESS, r > 0 ? true : false);
        if (r <= 0) {
            int errCode = getErrCode(r);
            String errMsg = getErrMsg(errCode);
            result.put(RESULT_KEY_ERR_CODE, errCode);
            result.put(RESULT_KEY_ERR_MSG, errMsg);
        }

        return result;
    }

    // 获取更为详细的错误信息
    private int getErrCode(long num){

        // Maps collector return codes to err_code values: -1 becomes 1017, and -2 through -5
        // become 1012 through 1015. Anything else, including 0, falls to 1000.
        switch ((int)num){
            case -1:
                return 1017;
            case -2 :
                return 1012;
            case -3 :
                return 1013;
            case -4 :
                return 1014;
            case -5 :
                return 1015;
            default:
                return 1000;
        }
    }

    private String getErrMsg(int errCode){

        // Pairs each err_code with its message, so a collector code of -2 ends as "data is null",
        // -3 as "db is null", -4 as "whereclause is null" and -5 as "args is null".
        switch (errCode){
            case 1017:
                return MSG_DB_OPERATOR_EXCEPTION;
            case 1012 :
                return MSG_DATA_IS_NULL;
            case 1013 :
                return MSG_DB_IS_NULL;
            case 1014 :
                return MSG_WHERECLAUSE_IS_NULL;
            case 1015 :
                return MSG_ARGS_IS_NULL;
            default:
                return MSG_UNKNOW_ERROR;
        }
    }

}
