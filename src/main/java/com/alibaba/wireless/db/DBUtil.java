/*
 * Creates a table on demand through the DBProvider running in this process. checkTableCreated
 * acquires a client for the authority that DBProvider.init last stored and opens the provider's
 * writable database. It runs the given CREATE statement only when isTableExist finds no table of
 * that name in sqlite_master.
 */
package com.alibaba.wireless.db;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBUtil {

    /**
     * check tbale created, if not create the table.
     *
     * @param resolver
     * @param tableName
     * @param sql
     */
    public synchronized static void checkTableCreated(ContentResolver resolver, String tableName, String sql){
        // 1. 获取DBProvider
        ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        // If no provider serves the authority, the method returns without doing anything.
        if(client == null){
            return;
        }
        SQLiteDatabase db = null;
        try{
            DBProvider provider = (DBProvider) client.getLocalContentProvider();
            // 2. 检查表是否存在, database must till open method be over;
            db = provider.getmDbHelper().getWritableDatabase();
            if(!isTableExist(db, tableName)){
                // 3. 创建表
                db.execSQL(sql);
            }
        }catch(Exception e){
            // Exceptions are printed, not rethrown, so the caller gets no signal that creation
            // failed.
            e.printStackTrace();
        }finally{
            // Releases the client on every path once it has been acquired.
            client.release();
        }
    }

    /**
     * 检测表是否存在.
     *
     * @param db
     * @param tableName
     * @return
     */
    public static boolean isTableExist(SQLiteDatabase db, String tableName){
        // A null database, as DBHelper.getWritableDatabase returns when opening fails, counts as
        // no table.
        if(db == null || tableName == null){
            return false;
        }
        String sql="select count(*) from sqlite_master where type='table' and name=?";
        Cursor cursor=db.rawQuery(sql, new String[]{tableName});
        int cnt=0;
        if(cursor != null){
            if(cursor.getCount() > 0){
                if(cursor.moveToFirst()){
                    cnt = cursor.getInt(0);
                }
            }
        }

        if(cursor != null){
            cursor.close();
        }
        // count(*) is 1 when the table exists and 0 when it does not.
        return cnt == 1 ? true : false;
    }
}
