/*
 * Runs SQL against an Android SQLite database chosen by an id and returns query rows as fastjson
 * arrays of objects. Each public call opens the database, does its work, then closes it, so no
 * connection stays open between calls. Writes run inside one transaction, and failures are
 * rethrown after rollback. The helper defines no schema, so callers create tables through exec
 * before querying.
 */
package com.alibaba.wireless.plugin.bridge.weex.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class SQLiteManager extends SQLiteOpenHelper {
    private Context mContext;
    static final int DATABASE_VERSION = 2;

    public SQLiteManager(Context context, String id) {
        // Each id gets its own database file, "qap_db_" plus the id, at version 2.
        super(context, "qap_db_" + id, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Intentionally empty: tables come from SQL that callers pass to exec or execBatch.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void init(int maxSize) {
        SQLiteDatabase db = getWritableDatabase();
        // Only grows the size limit; a smaller maxSize leaves the current limit unchanged.
        if (maxSize > db.getMaximumSize()) {
            db.setMaximumSize(maxSize);
        }
    }

    public boolean exec(String sql, Object[] params) {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            try {
                // If execSQL throws, setTransactionSuccessful is skipped, so endTransaction rolls
                // the statement back before the exception propagates.
                db.beginTransaction();
                db.execSQL(sql, params);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                throw e;
            } finally {
                db.endTransaction();
                // Closed after every call; the next call reopens it through getWritableDatabase.
                db.close();
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean execBatch(String[] cmds, Object[][] params) {
        // Each command pairs with the params at the same index, so the arrays must match in
        // length.
        if (cmds.length != params.length) {
            throw new IllegalArgumentException("params length not match");
        }
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            try {
                // One transaction covers all commands: if any fails, none are committed.
                db.beginTransaction();
                for (int i = 0, len = cmds.length; i < len; i++) {
                    String cmd = cmds[i];
                    Object[] p = params[i];
                    db.execSQL(cmd, p);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                throw e;
            } finally {
                db.endTransaction();
                db.close();
            }
            return true;
        } else {
            return false;
        }
    }

    public JSONArray query(String sql, String[] params) {
        SQLiteDatabase db = getReadableDatabase();
        JSONArray array = new JSONArray();
        if (db != null) {
            // Rows become JSONObjects keyed by column name, e.g. id=5, name "a" gives
            // {"id":5,"name":"a"}; an empty result returns an empty array.
            Cursor cursor = db.rawQuery(sql, params);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        JSONObject obj = new JSONObject();
                        for (int i = 0, len = cursor.getColumnCount(); i < len; i++) {
                            int type = cursor.getType(i);
                            switch (type) {
                                // 1 and 2 are Cursor.FIELD_TYPE_INTEGER and FIELD_TYPE_FLOAT.
                                case 1:
                                    long intVal = cursor.getLong(i);
                                    obj.put(cursor.getColumnName(i), intVal);
                                    break;
                                case 2:
                                    float floatVal = cursor.getFloat(i);
                                    obj.put(cursor.getColumnName(i), floatVal);
                                    break;
                                // Strings, nulls and other types are read with getString.
                                default:
                                    obj.put(cursor.getColumnName(i), cursor.getString(i));
                                    break;
                            }
                        }
                        array.add(obj);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                throw e;
            } finally {
                cursor.close();
                db.close();
            }
        }
        return array;
    }
}
