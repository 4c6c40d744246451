/*
 * SQLite helper that owns the subresource cache database and its single table of url, path, mime
 * type, headers, size and modification time. A process-wide instance is created lazily from the
 * application context. openDatabase and closeDatabase share one writable handle through a
 * reference count, so each open must be paired with exactly one close. Any version change drops
 * and recreates the table, discarding every cached row.
 */
package com.alibaba.wireless.windvane.pagecache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.wireless.util.AppUtil;

import java.util.concurrent.atomic.AtomicInteger;

class PageCacheDB extends SQLiteOpenHelper {


    private static final String TABLE_SUB_INFO = "subresinfo";
    private static final String DB_NAME = "alipagecache.db";
    private static final int DB_VERSION = 2;
    private static final String CREATE_SUB_INFO_TABLE = "create table if not exists " + TABLE_SUB_INFO + " (Id integer primary key, mimetype text, path text, url text, modifytime long, headers text, size long)";
    private static PageCacheDB mPageCacheDB;

    private SQLiteDatabase mDB;
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase mDatabase;

    PageCacheDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public synchronized static PageCacheDB getDB(){
        if(mPageCacheDB == null){
            mPageCacheDB = new PageCacheDB(AppUtil.getApplication());
        }
        return mPageCacheDB;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.mDB = db;
        mDB.execSQL(CREATE_SUB_INFO_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUB_INFO);
        db.execSQL(CREATE_SUB_INFO_TABLE);
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the first opener fetches the writable handle; later callers reuse the same one.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = this.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        // The handle closes only when the count returns to zero: after two opens, the first close
        // leaves it open and the second closes it.
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }

    }

    String getFileInfoTableName() {
        return TABLE_SUB_INFO;
    }
}
