// Stand-in for the on-device behaviour collector (com.taobao.walle.datacollector): no collector
// runs here, so its database is an empty one held in memory.
package com.taobao.walle.datacollector;

import org.tensorflow.contrib.tmall.sqlite.SQLiteDatabase;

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
}
