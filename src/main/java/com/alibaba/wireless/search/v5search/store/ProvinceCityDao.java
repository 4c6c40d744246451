package com.alibaba.wireless.search.v5search.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.search.v5search.city.CityItem;
import com.alibaba.wireless.search.v5search.city.ProvinceModel;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Provinces and cities of the search city filter, with how often each was picked, so the most
 * picked city can be offered first.
 */
public class ProvinceCityDao {

    private static final String DB_NAME = "search_province_city.db";
    private static final String TABLE = "province_city";
    private static final String COL_NAME = "name";
    private static final String COL_TYPE = "type";
    private static final String COL_PROVINCE = "province";
    private static final String COL_COUNT = "search_count";

    private static ProvinceCityDao sInstance;

    private final SQLiteOpenHelper helper;

    public static synchronized ProvinceCityDao instance() {
        if (sInstance == null) {
            sInstance = new ProvinceCityDao(AppUtil.getApplication());
        }
        return sInstance;
    }

    private ProvinceCityDao(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table if not exists " + TABLE + " (" + COL_NAME + " text not null, "
                        + COL_TYPE + " integer not null, " + COL_PROVINCE + " text, "
                        + COL_COUNT + " integer not null default 0, primary key (" + COL_NAME + ", " + COL_TYPE + "))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Stores every province and city of the list (those already stored keep their counts). */
    public boolean batchInsertCities(List<ProvinceModel> provinces) {
        if (provinces == null || provinces.isEmpty()) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            for (ProvinceModel province : provinces) {
                for (CityItem item : province.toCityItems()) {
                    ContentValues values = new ContentValues();
                    values.put(COL_NAME, item.getName());
                    values.put(COL_TYPE, item.getType());
                    values.put(COL_PROVINCE, item.getProvince());
                    db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e("ProvinceCityDao", "batchInsertCities failed");
            return false;
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /** Counts one more pick of the item. */
    public void updateSearchCount(CityItem item) {
        if (item == null || item.getName() == null) {
            return;
        }
        try {
            helper.getWritableDatabase().execSQL("update " + TABLE + " set " + COL_COUNT + " = " + COL_COUNT
                    + " + 1 where " + COL_NAME + " = ? and " + COL_TYPE + " = ?", new Object[]{item.getName(), item.getType()});
        } catch (Exception e) {
            Log.e("ProvinceCityDao", "updateSearchCount failed");
        }
    }

    /** The (at most three) most picked entries, most picked first; never-picked ones are left out. */
    public List<CityItem> queryTopThreeSearchCitys() {
        List<CityItem> result = new ArrayList<CityItem>();
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query(TABLE, new String[]{COL_NAME, COL_TYPE, COL_PROVINCE},
                    COL_COUNT + " > 0", null, null, null, COL_COUNT + " desc", "3");
            while (cursor.moveToNext()) {
                CityItem item = new CityItem();
                item.setName(cursor.getString(0));
                item.setType(cursor.getInt(1));
                item.setProvince(cursor.getString(2));
                result.add(item);
            }
        } catch (Exception e) {
            Log.e("ProvinceCityDao", "queryTopThreeSearchCitys failed");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
