// Stand-in for the on-device collector's SQLite database (org.tensorflow.contrib.tmall.sqlite):
// runs queries on an Android SQLite database.
package org.tensorflow.contrib.tmall.sqlite;

public class SQLiteDatabase {

    protected final android.database.sqlite.SQLiteDatabase db;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new Cursor(db.rawQuery(sql, selectionArgs));
    }
}
