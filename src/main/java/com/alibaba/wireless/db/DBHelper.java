/*
 * Opens the SQLite database named by a DBDef and hands schema work to the tables registered in
 * DBRegistry. onCreate and onUpgrade call the matching method on each registered TableDefinition.
 * Tables must be registered before the database is first opened; otherwise onCreate finds no
 * tables, and the new database is still stamped with the current version.
 */
package com.alibaba.wireless.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * 数据库 Helper 类.
 *
 */

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, DBDef dbDef) {
        super(context, dbDef.getDB_NAME() , null, dbDef.getDB_VERSION());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        List<TableDefinition> uDefList = DBRegistry.getTableDefinitions();
        if (null == uDefList || uDefList.size() == 0) {
            return;
        } else {
            for (TableDefinition tableDef : uDefList) {
                tableDef.onCreate(db);
            }
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        List<TableDefinition> uDefList = DBRegistry.getTableDefinitions();
        if (null == uDefList || uDefList.size() == 0) {
            return;
        } else {
            for (TableDefinition tableDef : uDefList) {
                tableDef.onUpgrade(db, oldVersion, newVersion);
            }
        }
    }
    @Override
    public SQLiteDatabase getWritableDatabase(){
        // Any exception while opening is swallowed and null is returned, so callers must cope with
        // a null database.
        SQLiteDatabase database=null;
        try {
            database=super.getWritableDatabase();
        }catch (Exception e){}
        return database;
    }
}
