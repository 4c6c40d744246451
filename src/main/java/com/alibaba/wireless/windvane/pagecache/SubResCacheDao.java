/*
 * Data access object for cached subresource records: it inserts rows, deletes them by url or by
 * file path, and reads all rows into FileInfo objects. Each database method opens through
 * DatabaseManager and closes through it again, including on the early return when no database is
 * available, so the open count stays balanced. Headers are stored as a JSON string and turned back
 * into a map on read. modifytime is stamped at insert time and makes reads come back oldest first.
 */
package com.alibaba.wireless.windvane.pagecache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.windvane.pagecache.downloader.SDCardUtil.FileInfo;
import com.alibaba.wireless.windvane.util.AliWvJsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SubResCacheDao {
    private static SubResCacheDao mSubResCacheDao;
    private OperateDataResult mOperateDataResult;

    private SubResCacheDao() {
    }

    /**
     * Lazy singleton guarded by the class lock.
     */
    public static synchronized SubResCacheDao getSubResCacheDao(){

        if(mSubResCacheDao == null){
            mSubResCacheDao = new SubResCacheDao();
        }
        return mSubResCacheDao;
    }


    interface OperateDataResult{
        void onAddResult(boolean isSuccess, FileInfo info);
        void onDeleteResult(boolean isSuccess, String url);
        void onUpdateResult(boolean isSuccess, FileInfo info);
    }

    /**
     * Column names used in ContentValues and cursor lookups; they must match the columns in the
     * table definition.
     */
    class TableColumns{
        public static final String URL = "url";
        public static final String PATH = "path";
        public static final String MIME_TYPE = "mimetype";
        public static final String MODIFYTIME = "modifytime";
        public static final String SIZE = "size";
        public static final String HEADERS = "headers";
    }

    synchronized void addPageInfo(FileInfo info){
        if(FileInfo.isEmpty(info)) {
            if(mOperateDataResult != null)
                mOperateDataResult.onAddResult(false, info);
        }
        long result = -1;
        // The null case still calls closeDatabase, because openDatabase has already counted this
        // open.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        if (db == null) {
            DatabaseManager.getInstance().closeDatabase();
            return;
        }
        // insert returns the new row id or -1 on failure, so result > 0 means one row was added.
        result = db.insert(DatabaseManager.getInstance().getFileInfoTableName(), null,
                getContentValues(info));
        DatabaseManager.getInstance().closeDatabase();
        if(mOperateDataResult != null)
            mOperateDataResult.onAddResult(result > 0, info);
    }

    synchronized void deletePageInfo(String url){
        if(TextUtils.isEmpty(url)){
            if(mOperateDataResult != null)
                mOperateDataResult.onDeleteResult(false, url);
        }
        int result = -1;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        if (db == null) {
            DatabaseManager.getInstance().closeDatabase();
            return;
        }
        String[] args = {String.valueOf(url)};
        // delete returns the number of rows removed; when no row has this url the count is 0 and
        // the result is reported as false.
        result = db.delete(DatabaseManager.getInstance().getFileInfoTableName(), "url=?", args);
        DatabaseManager.getInstance().closeDatabase();
        if(mOperateDataResult != null)
            mOperateDataResult.onDeleteResult(result > 0, url);
    }

    synchronized void deletePageInfoByPath(String path){
        if(TextUtils.isEmpty(path)){
            if(mOperateDataResult != null)
                mOperateDataResult.onDeleteResult(false, path);
        }
        int result = -1;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        if (db == null) {
            DatabaseManager.getInstance().closeDatabase();
            return;
        }
        String[] args = {String.valueOf(path)};
        // Removes every row that points at this file, however many urls share the path.
        result = db.delete(DatabaseManager.getInstance().getFileInfoTableName(), "path=?", args);
        DatabaseManager.getInstance().closeDatabase();
        if(mOperateDataResult != null)
            mOperateDataResult.onDeleteResult(result > 0, path);
    }

    public synchronized List<FileInfo> getAllData(){
        Log.i("SubResFileManager",Thread.currentThread().getName());

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        if (db != null) {
            // All columns, oldest modifytime first; callers that replay rows in order see the most
            // recently inserted last.
            Cursor cursor = db.query(DatabaseManager.getInstance().getFileInfoTableName(), null, null, null, null, null, "modifytime ASC");
            // moveToFirst is false for an empty table, so that case falls through and returns null
            // rather than an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                List<FileInfo> messageList = loadMessagesFromCursor(cursor);
                cursor.close();
                DatabaseManager.getInstance().closeDatabase();
                Log.i("SubResFileManager",Thread.currentThread().getName());
                return messageList;
            }
            if (cursor != null) {
                cursor.close();
            }
        }



        DatabaseManager.getInstance().closeDatabase();
        Log.i("SubResFileManager",Thread.currentThread().getName());
        return null;
    }


    private synchronized List<FileInfo> loadMessagesFromCursor(Cursor cursor){
        List<FileInfo> list = new ArrayList<>();
        // Iteration starts at the row the cursor is already on, which relies on the moveToFirst
        // done by the caller.
        while (!cursor.isAfterLast()) {
            FileInfo info = mapRowToMessage(cursor);
            if (info != null) {
                list.add(info);
            }
            cursor.moveToNext();
        }
        return list;
    }

    private FileInfo mapRowToMessage(Cursor cursor){
        FileInfo info = new FileInfo();
        info.setUrl(cursor.getString(cursor.getColumnIndex(TableColumns.URL)));
        info.setPath(cursor.getString(cursor.getColumnIndex(TableColumns.PATH)));
        // Size is read back as an int even though the column was declared long.
        info.setLength(cursor.getInt(cursor.getColumnIndex(TableColumns.SIZE)));
        info.setMimeType(cursor.getString(cursor.getColumnIndex(TableColumns.MIME_TYPE)));
        String headers = cursor.getString(cursor.getColumnIndex(TableColumns.HEADERS));
        // A null or empty header string leaves the headers unset rather than setting an empty map.
        if(!TextUtils.isEmpty(headers)){
            info.setHeaders(AliWvJsonUtil.jsonstring2Map(headers));
        }

        return info;
    }

    synchronized void dropTable(){
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Removes the whole table; rows can only be added again after the table is recreated.
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseManager.getInstance().getFileInfoTableName());

    }

    private ContentValues getContentValues(FileInfo info){
        ContentValues values = new ContentValues();
        values.put(TableColumns.URL, info.getUrl());
        values.put(TableColumns.MIME_TYPE, info.getMimeType());
        values.put(TableColumns.SIZE, info.getLength());
        values.put(TableColumns.PATH, info.getPath());
        // The timestamp is the insert time, not the file's time, so replacing a url's row makes it
        // the newest.
        values.put(TableColumns.MODIFYTIME, System.currentTimeMillis());
        if(info.getHeaders() != null)
            values.put(TableColumns.HEADERS, AliWvJsonUtil.stringMap2JsonString(info.getHeaders()));
        return values;
    }

}
