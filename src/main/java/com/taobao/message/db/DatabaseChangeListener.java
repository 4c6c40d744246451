package com.taobao.message.db;

import android.database.sqlite.SQLiteDatabase;

/** Told by {@link DatabaseHelper} when an account's message database is created or changes version. */
public interface DatabaseChangeListener {

    void onCreate(SQLiteDatabase db);

    void onChange(SQLiteDatabase db, int oldVersion, int newVersion, boolean isDowngrade);
}
