/*
 * Runs raw SQL on the WADataCollector database and returns the first row's columns as strings,
 * logging the elapsed time.
 */
package com.alibaba.wireless.rehoboam.db;

import android.util.Log;

import com.taobao.walle.datacollector.WADataCollector;

import java.util.ArrayList;
import java.util.List;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class DBManager {

    private static final String TAG = "DBManager";

    public static List<String> queryFirstLine(String sql) {
        long start = System.currentTimeMillis();
        List<String> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = WADataCollector.getInstance().getDB().rawQuery(sql, null);
            // Only the first row is read: rows (a, b) and (c, d) give [a, b], and no rows give an
            // empty list.
            if (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    result.add(cursor.getString(i));
                }
            }
        } catch (Exception e) {
            // Errors are only printed, and the list returns with whatever columns were added
            // before the failure.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
      Log.d(TAG,"sql cost time: "+ (System.currentTimeMillis() -start));
        return result;
    }

}
