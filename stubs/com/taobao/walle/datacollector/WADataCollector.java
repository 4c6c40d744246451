// Stand-in for the on-device behaviour collector (com.taobao.walle.datacollector): no collector
// runs here, so its database is an empty one held in memory, and commits and updates answer that
// nothing was written.
package com.taobao.walle.datacollector;

import com.tmall.android.dai.internal.database.SQLiteDatabase;

public class WADataCollector {

    private static final WADataCollector INSTANCE = new WADataCollector();

    private SQLiteDatabase db;

    public static WADataCollector getInstance() {
        return INSTANCE;
    }

    public synchronized SQLiteDatabase getDB() {
        if (db == null) {
            db = new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.create(null));
        }
        return db;
    }

    public java.util.HashMap<String, Object> commit(String type, String subType, String dateTime,
            java.util.Map<String, Object> dataDict) {
        return notWritten();
    }

    public java.util.HashMap<String, Object> update(String type, String subType, String dateTime, String whereClause,
            String[] whereArgs, java.util.Map<String, Object> dataDict) {
        return notWritten();
    }

    private static java.util.HashMap<String, Object> notWritten() {
        java.util.HashMap<String, Object> result = new java.util.HashMap<>();
        result.put("success", false);
        result.put("error", "no collector");
        return result;
    }
}
