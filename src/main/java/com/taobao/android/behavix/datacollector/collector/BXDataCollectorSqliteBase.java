/*
 * Default collector that stores each record as one row of the dc_raw table, with the data
 * dictionary serialized to JSON in the data column. A static, lazily opened database is shared by
 * this class and its subclasses. save and update report failed preconditions as negative codes,
 * which BXDataCollector translates into err_code values.
 */
package com.taobao.android.behavix.datacollector.collector;

import android.content.ContentValues;

import com.alibaba.fastjson.JSON;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.behavix.datacollector.sqlite.SQLiteDatabase;
import com.taobao.android.behavix.safe.BehaviXMonitor;

/**
 * 数据收集基础类
 */
public class BXDataCollectorSqliteBase extends BXDataCollectorBase {

    private static String TABLE_NAME = "dc_raw";

    /**
     * Cached after the first successful open; while it is null, every getDB call tries the library
     * load again.
     */
    public static SQLiteDatabase _db;

    public static void createTable(SQLiteDatabase db) throws Exception {
    }

    public static void dropTable() throws Exception {
    }

    public static SQLiteDatabase getDB() {
        if (_db != null) {
            return _db;
        }

        try {
            // Returns null without caching when the base library is not loaded; an exception from
            // the constructor is recorded and also leaves null.
            if (BehaviX.loadBaseLib() != 1) {
                return null;
            }
            _db = new SQLiteDatabase();
        } catch(Exception e){
            BehaviXMonitor.recordThrowable("bx_db_init_error",null,null,e);
        }
        return _db;
    }

    public long save() {

        // -2 and -3 are the codes BXDataCollector maps to "data is null" and "db is null"; any
        // other value is the insert's own result.
        if (data == null) {
            return -2;
        }

        if(getDB() == null) {
            return -3;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("type", data.type);
        contentValues.put("subtype", data.subType);
        contentValues.put("collect_time", data.datetime);
        contentValues.put("data", JSON.toJSONString(data.dataDict));
        contentValues.put("create_time", System.currentTimeMillis());

        return getDB().insertWithOnConflict(TABLE_NAME, "", contentValues, 0);
    }

    public int update(String whereClause, String[] whereArgs) {
        if (data == null) {
            return -2;
        }

        if(getDB() == null) {
            return -3;
        }

        // -4 and -5 exist only on this path. The checks run in this order, so a record with no
        // data reports -2 even when the other inputs are also null.
        if(whereClause == null) {
            return -4;
        }

        if(whereArgs == null){
            return -5;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("type", data.type);
        contentValues.put("subtype", data.subType);
        contentValues.put("collect_time", data.datetime);
        contentValues.put("data", JSON.toJSONString(data.dataDict));
        // create_time is set to the current time on update as well, so updating a row overwrites
        // its original creation time.
        contentValues.put("create_time", System.currentTimeMillis());

        return getDB().updateWithOnConflict(TABLE_NAME, contentValues, whereClause, whereArgs, 0);
    }
}
