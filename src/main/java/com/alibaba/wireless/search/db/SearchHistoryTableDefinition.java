/*
 * Defines the search history table with user, keyword and time columns, all non-null text, and the
 * time column unique. One lazily created shared instance is handed out through a holder class.
 * onCreate runs the create-if-missing SQL, while onUpgrade leaves existing tables untouched.
 */
package com.alibaba.wireless.search.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.wireless.db.TableDefinition;

public class SearchHistoryTableDefinition extends TableDefinition {
    public static final String TABLE_NAME = "ali_search_history";
    public static final String COL_USER = "userId";
    public static final String COL_KEY = "search_key";
    public static final String COL_TIME = "search_time";

    private static final String TABLE_SQL = "create table if not exists " + TABLE_NAME + " (" +
            COL_USER + " text not null, " +
            COL_KEY + " text not null, " +
            COL_TIME + " text not null unique);";

    public static SearchHistoryTableDefinition getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SearchHistoryTableDefinition() {
        mTableName = TABLE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("SearchHistoryTable", TABLE_NAME);
        db.execSQL(TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The holder class is initialised on the first getInstance call, so the JVM's class
     * initialisation creates the single instance lazily and only once.
     */
    private static class InstanceHolder {
        private static SearchHistoryTableDefinition INSTANCE = new SearchHistoryTableDefinition();
    }
}
