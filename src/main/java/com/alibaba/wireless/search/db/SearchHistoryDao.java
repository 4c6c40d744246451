/*
 * Stores each search keyword with its user and a second-resolution timestamp through a
 * ContentResolver, and reads one day back as JSON grouped by user. Building an instance starts a
 * background delete of rows stamped seven or more days back. Reading first collects the distinct
 * users with entries on that day, then runs one query per user and folds its rows into a keyword
 * count map, before serialising the whole model with fastjson. Day selection relies on the stored
 * time string starting with yyMMdd.
 */
package com.alibaba.wireless.search.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.db.DBProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 数据库操作类
 */
public class SearchHistoryDao {

    /**
     * Content URI of the history table, built once in the constructor from the provider base and
     * the table name.
     */
    private Uri mContentUri;
    private ContentResolver resolver;

    public SearchHistoryDao(ContentResolver contentResolver) {
        resolver = contentResolver;
        mContentUri = Uri.parse(DBProvider.DB_PROVIDER + "/" + SearchHistoryTableDefinition.TABLE_NAME);
        // Cleanup runs on a background thread and is not awaited, so queries made right after
        // construction may still see rows it is about to delete; any exception from it is only
        // logged.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                try{
                    clearLastSevenDayRecord();
                } catch (Exception e) {
                    Log.e("SearchHistoryDao", "clear error");
                }
            }
        });

    }


    /**
     * 添加每条搜索记录
     */
    public void putSearchItem(String searchKey, String userId){
        // Empty keys are dropped without a row; an empty user id is stored as "nologin" so the
        // not-null user column is filled.
        if(TextUtils.isEmpty(searchKey)){
            return;
        }
        if(TextUtils.isEmpty(userId)){
            userId = "nologin";
        }
        ContentValues values = new ContentValues();
        values.put(SearchHistoryTableDefinition.COL_USER, userId);
        values.put(SearchHistoryTableDefinition.COL_KEY, searchKey);

        // A stamp looks like "240315 09:12:03"; its first six characters are the day prefix the
        // LIKE queries match, and because the column is unique, two inserts in the same second
        // carry the same stamp value.
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd HH:mm:ss");
        String time = format.format(new Date());
        values.put(SearchHistoryTableDefinition.COL_TIME, time);

        Log.d("SearchHistoryDao", values.toString());

        resolver.insert(mContentUri, values);

    }

    /**
     * 根据日期（天）查询，每个人的搜索记录
     */
    public String getCustomSearchHistoryInTime(String searchTime){
        // A day with no rows gives a model holding only the time and an empty data list.
        Set<String> userids = getRecentSearchUserInTime(searchTime);
        if(userids == null){
            return "";
        }
        Log.d("SearchHistoryDao", userids.toString());

        String selection = SearchHistoryTableDefinition.COL_TIME + " like ? and " + SearchHistoryTableDefinition.COL_USER + "=?";
        Log.d("SearchHistoryDao", selection);

        SearchHistoryModel historyModel = new SearchHistoryModel();
        historyModel.setTime(searchTime);
        for(String userid: userids){
            // Appending '%' turns the day into a prefix match, so "240315" matches "240315
            // 09:12:03"; a null cursor skips that user.
            Cursor cursor = resolver.query(mContentUri, null, selection, new String[]{searchTime+'%', userid}, null);
            if(cursor == null){
                continue;
            }
            SearchHistoryData historyData = createSearchHistoryData(cursor);
            historyModel.getData().add(historyData);
            cursor.close();
        }

        try {
            return JSON.toJSONString(historyModel);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获得某天的搜索用户
     */
    private Set<String> getRecentSearchUserInTime(String searchTime){
        String selection = SearchHistoryTableDefinition.COL_TIME + " like ?";
        // Only the user column is fetched, and the set keeps each user once however many rows they
        // have.
        Cursor cursor = resolver.query(mContentUri, new String[]{SearchHistoryTableDefinition.COL_USER}, selection, new String[]{searchTime+'%'}, null);
        if(cursor == null){
            return new HashSet<>();
        }

        Set<String> result = new HashSet<>();
        if(cursor.moveToFirst()){
            do{
                String userId = cursor.getString(cursor.getColumnIndex(SearchHistoryTableDefinition.COL_USER));
                if(!TextUtils.isEmpty(userId)){
                    result.add(userId);
                }
            }while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * 从数据库创建搜索model
     */
    private SearchHistoryData createSearchHistoryData(Cursor cursor){
        // Fills one user's data from a cursor already filtered to that user and day; the cursor is
        // left open for the caller to close.
        SearchHistoryData data = new SearchHistoryData();
        List<String> times = data.getSearchTime();
        HashMap<String, Integer> results = data.getSearchData();
        if (cursor.moveToFirst()) {
            // The user id is taken from column 0 of the full-row query, read once from the first
            // row.
            data.setUserId(cursor.getString(0));
            do {
                times.add(cursor.getString(cursor.getColumnIndex(SearchHistoryTableDefinition.COL_TIME)));
                String searchKey = cursor.getString(cursor.getColumnIndex(SearchHistoryTableDefinition.COL_KEY));
                // Keys are counted per row: rows shoes, shoes, bag give {shoes=2, bag=1}.
                Integer count = results.get(searchKey);
                if(count != null){
                    count += 1;
                } else {
                    count = 1;
                }

                results.put(searchKey, count);
            } while (cursor.moveToNext());
        }
        // The total is the number of rows read, 3 in that example, not the number of distinct
        // keys.
        data.setTotalCount(times.size());

        return data;
    }

    /**
     * 清理数据库，只保存七天的搜索记录
     */
    private void clearLastSevenDayRecord(){
        Calendar calendar = Calendar.getInstance();
        // The cutoff is now minus seven days at the same second; since "yyMMdd HH:mm:ss" sorts as
        // text in time order within one century, the string <= comparison removes every row at or
        // before that moment.
        calendar.add(Calendar.DATE, -7);
        Date date = calendar.getTime();
        final SimpleDateFormat format = new SimpleDateFormat("yyMMdd HH:mm:ss");
        String selection = "search_time<=?";
        resolver.delete(mContentUri, selection, new String[]{format.format(date)});
    }
}
