package com.taobao.android.behavix.datacollector.sqlite;

import android.content.ContentValues;

import com.taobao.android.behavix.datacollector.BXDataCollector;

/** BehaviX's own collector database, "behavix_dc.db" in the app's databases. */
public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase db;

    public SQLiteDatabase() {
        db = BXDataCollector.getInstance().getContext().openOrCreateDatabase("behavix_dc.db", 0, null);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs,
            int conflictAlgorithm) {
        return db.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }
}
