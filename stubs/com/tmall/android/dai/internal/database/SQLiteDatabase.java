// Stand-in for the compute engine's SQLite database (com.tmall.android.dai.internal.database): the
// collector's database with row updates, run on an Android SQLite database.
package com.tmall.android.dai.internal.database;

import android.content.ContentValues;

public class SQLiteDatabase extends org.tensorflow.contrib.tmall.sqlite.SQLiteDatabase {

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        super(db);
    }

    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs,
            int conflictAlgorithm) {
        return db.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }
}
