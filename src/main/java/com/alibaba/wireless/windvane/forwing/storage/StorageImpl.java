/*
 * Keeps string values per product and key in two tiers: a static in-memory map for entries stored
 * with a non-positive expire, and an SQLite table for entries with a positive lifetime in seconds.
 * Each row holds its expiry as an absolute epoch-millisecond string. get looks in memory first,
 * then in the table, and deletes a row it finds expired. putWithCheck and removeWithCheck add
 * compare-and-set conditions on the current value in either tier. The constructor opens the
 * database once so the table exists before the first call.
 */
package com.alibaba.wireless.windvane.forwing.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 存储接口实现，用于访问本地的存储系统；
 */
public class StorageImpl extends android.database.sqlite.SQLiteOpenHelper implements Storage {
  private static final String TAG = "windvane";

  private static final String CACHE_TABLE_NAME = "cache_db";
  /**
   * The UNIQUE(product, key) constraint lets put's REPLACE overwrite an existing row, and makes
   * putWithCheck's insertOrThrow fail when the key already exists.
   */
  private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + CACHE_TABLE_NAME + " (product TEXT, key TEXT, value TEXT, expire TEXT, UNIQUE(product, key))";
  private static final String GET_VALUE_SQL = "SELECT value, expire FROM " + CACHE_TABLE_NAME + " WHERE key=? AND product=?";

  /**
   * Maps product to a key-to-value map and is shared by every instance. It holds only entries
   * written with expire <= 0; a value here shadows any table row for the same key.
   */
  private static final ConcurrentMap<String, ConcurrentMap<String, String>> PRD_MEM_CACHE_DB = new ConcurrentHashMap<>();

  /** The product's memory map, registered empty on the product's first access. */
  private static ConcurrentMap<String, String> memCacheOf(String prd) {
    if (!PRD_MEM_CACHE_DB.containsKey(prd)) {
      PRD_MEM_CACHE_DB.put(prd, new ConcurrentHashMap<>());
    }
    return PRD_MEM_CACHE_DB.get(prd);
  }

  /**
   * Opening a writable database makes SQLiteOpenHelper run onCreate when needed; the handle is
   * closed again right away.
   */
  public void init() {
    android.database.sqlite.SQLiteDatabase db = null;
    try {
      db = this.getWritableDatabase();
    } finally {
      IOUtils.closeQuietly(db);
    }
  }

  @Override
  public String get(String prd, String key) {
    if (TextUtils.isEmpty(prd) || TextUtils.isEmpty(key)) {
      Log.e(TAG, "StorageImpl Argument is wrong!");
      return null;
    }

    // The first access for a product registers an empty memory map before the database is
    // consulted for that product.
    ConcurrentMap<String, String> memCacheDb = memCacheOf(prd);

    // 1、先尝试从预加载内存中获取key；
    if (memCacheDb.containsKey(key)) {
      return memCacheDb.get(key);
    }

    // 2、尝试从DB中获取key；
    boolean isExpire = false;
    String value = null;
    Cursor cur = null;
    android.database.sqlite.SQLiteDatabase db = null;
    try {
      db = this.getReadableDatabase();
      cur = db.rawQuery(GET_VALUE_SQL, new String[]{key, prd});
      if (cur.moveToNext()) {
        value = cur.getString(cur.getColumnIndex("value"));
        String expire = cur.getString(cur.getColumnIndex("expire"));
        // Expiry is stored as epoch milliseconds, and >= makes a row expire at that exact instant.
        // Example: put at 1000 ms with expire 60 stores "61000", and a get at 61000 ms treats the
        // row as expired.
        isExpire = System.currentTimeMillis() >= Long.parseLong(expire);
        if (!isExpire) {
          return value;
        }
      }
    } catch (Exception e) {
      Log.e("StorageImpl", "Fail to remove key: " + key, e);
    } finally {
      IOUtils.closeQuietly(cur);
      IOUtils.closeQuietly(db);
    }

    // 3、如果为过期key，则从DB 中删除；
    if (isExpire) {
      try {
        db = this.getWritableDatabase();
        db.delete(CACHE_TABLE_NAME, "key = ? and product = ?", new String[]{key, prd});
      } catch (Exception e) {
        Log.e("StorageImpl", "Fail to delete key: " + key, e);
      } finally {
        IOUtils.closeQuietly(db);
      }
    }

    return null;
  }

  @Override
  public boolean put(String prd, String key, String value, long expire) {
    // expire is in seconds, capped at 365*24*3600 = 31,536,000, which is one year.
    if (TextUtils.isEmpty(prd) || TextUtils.isEmpty(key) || value == null || expire > 365 * 24 * 3600L) {
      Log.e("StorageImpl", "Argument is wrong!");
      return false;
    }

    ConcurrentMap<String, String> memCacheDb = memCacheOf(prd);

    // 1、如果不需要缓存，则直接加入到预加载内存中返回即可；
    if (expire <= 0) {
      memCacheDb.put(key, value);
      return true;
    } else {
      // 2、避免出现不一致的情况，因此这里优先删除新value的预加载冗余数据；
      memCacheDb.remove(key);
    }

    // 3、使用REPLACE方式更新数据库；
    long ret = -1;
    ContentValues pairs = new ContentValues();
    pairs.put("product", prd);
    pairs.put("key", key);
    pairs.put("value", value);
    // Converts seconds to an absolute deadline. Example: expire 60 at now = 5000 ms gives 65000.
    long expireLong = System.currentTimeMillis() + expire * 1000;
    pairs.put("expire", Long.toString(expireLong));
    android.database.sqlite.SQLiteDatabase db = null;
    try {
      db = this.getWritableDatabase();
      // Returns -1 on failure, which becomes false below; a failure that throws also leaves ret at
      // -1.
      ret = db.insertWithOnConflict(CACHE_TABLE_NAME, null, pairs, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
    } catch (Exception e) {
      Log.e("StorageImpl", "Fail to put { key: " + key + ", value: " + value + "}", e);
    } finally {
      IOUtils.closeQuietly(db);
    }

    return ret != -1;
  }

  @Override
  public boolean putWithCheck(String prd, String key, String oldValue, String newValue, long expire) {
    if (TextUtils.isEmpty(prd) || TextUtils.isEmpty(key) || newValue == null || expire > 365 * 24 * 3600L) {
      Log.e("StorageImpl", "Argument is wrong!");
      return false;
    }

    ConcurrentMap<String, String> memCacheDb = memCacheOf(prd);

    // 1、如果不需要缓存，则直接加入到预加载内存中返回即可；
    if (expire <= 0) {
      // A null oldValue means "only if absent". putIfAbsent and replace make the memory-tier check
      // and write atomic.
      if (oldValue == null) {
        return memCacheDb.putIfAbsent(key, newValue) == null;
      } else {
        return memCacheDb.replace(key, oldValue, newValue);
      }
    } else {
      // 2、避免出现不一致的情况，因此这里优先删除新value的预加载冗余数据；
      if (oldValue != null && memCacheDb.remove(key, oldValue)) {
        return put(prd, key, newValue, expire);
      }
      memCacheDb.remove(key);
    }

    // 3、准备写入DB的数据；
    ContentValues pairs = new ContentValues();
    pairs.put("value", newValue);
    long expireLong = System.currentTimeMillis() + expire * 1000;
    pairs.put("expire", Long.toString(expireLong));
    android.database.sqlite.SQLiteDatabase db = null;

    // 4、如果key不存在，则尝试插入；否则，尝试更新；
    if (oldValue == null) {
      pairs.put("product", prd);
      pairs.put("key", key);
      try {
        db = this.getWritableDatabase();
        // When the key already has a row, the unique constraint makes this throw. The catch then
        // logs it and the method falls through to false.
        return db.insertOrThrow(CACHE_TABLE_NAME, null, pairs) != -1;
      } catch (Exception e) {
        Log.e("StorageImpl", "Fail to put { key: '" + key + "', newValue: '" + newValue + "'}", e);
      } finally {
        IOUtils.closeQuietly(db);
      }
    } else {
      try {
        db = this.getWritableDatabase();
        // Matches only a row whose stored value equals oldValue; the expire column is not part of
        // the match. True only when exactly one row changed.
        return db.update(CACHE_TABLE_NAME, pairs, "key = ? and value = ? and product = ?", new String[]{key, oldValue, prd}) == 1;
      } catch (Exception e) {
        Log.e("StorageImpl", "Fail to put { key: '" + key + "', oldValue: '" + oldValue + "', newValue: '" + newValue + "'}", e);
      } finally {
        IOUtils.closeQuietly(db);
      }
    }

    return false;
  }

  // 注意并发问题，如果数据已更新，或者当前值已过期，但是被其他线程更新了，存在key不一致的情况；因此这里可能存在更新了数据库，却没删除成功内存中的key；
  @Override
  public boolean remove(String prd, String key) {
    if (TextUtils.isEmpty(prd) || TextUtils.isEmpty(key)) {
      Log.e("StorageImpl", "Argument is wrong!");
      return false;
    }

    ConcurrentMap<String, String> memCacheDb = memCacheOf(prd);

    // Removes the key from memory, then from the table. The result is true even when neither tier
    // held the key, and false only when the database call throws.
    if (memCacheDb.containsKey(key)) {
      memCacheDb.remove(key);
    }

    android.database.sqlite.SQLiteDatabase db = null;
    try {
      db = this.getWritableDatabase();
      db.delete(CACHE_TABLE_NAME, "key = ? and product = ?", new String[]{key, prd});
    } catch (Exception e) {
      Log.e("StorageImpl", "Fail to remove key: " + key, e);
      return false;
    } finally {
      IOUtils.closeQuietly(db);
    }

    return true;
  }

  // 注意并发问题，如果数据已更新，或者当前值已过期，但是被其他线程更新了，存在key不一致的情况；
  // 因此这里可能存在更新了数据库，却没删除成功内存中的key；
  @Override
  public boolean removeWithCheck(String prd, String key, String value) {
    if (TextUtils.isEmpty(prd) || TextUtils.isEmpty(key) || value == null) {
      Log.e("StorageImpl", "Argument is wrong!");
      return false;
    }

    ConcurrentMap<String, String> memCacheDb = memCacheOf(prd);

    // A memory entry holding a different value stops the removal before the table is touched.
    if (memCacheDb.containsKey(key)) {
      if (!memCacheDb.remove(key, value)) {
        return false;
      }
    }

    android.database.sqlite.SQLiteDatabase db = null;
    Cursor cur = null;
    try {
      db = this.getWritableDatabase();
      int numRowsAffected = db.delete(CACHE_TABLE_NAME, "key = ? and value = ? and product = ?", new String[]{key, value, prd});
      if (numRowsAffected == 1) {
        return true;
      }
      // No row was deleted. Another row for the key means it held a different value, so the result
      // is false. No row at all means the key counts as already removed, so the result is true.
      cur = db.rawQuery("select 1 from " + CACHE_TABLE_NAME + " where key = ? and product = ?", new String[]{key, prd});
      if (cur.moveToNext()) {
        return false;
      }
    } catch (Exception e) {
      Log.e("StorageImpl", "Fail to remove key: " + key, e);
      return false;
    } finally {
      IOUtils.closeQuietly(cur);
      IOUtils.closeQuietly(db);
    }

    return true;
  }

  public StorageImpl() {
    // The database file takes the table's name and is at schema version 2.
    super(AppUtil.getApplication(), CACHE_TABLE_NAME, null, 2, new android.database.DatabaseErrorHandler() {
      // 数据库损坏时不做任何处理；
      @Override
      public void onCorruption(android.database.sqlite.SQLiteDatabase dbObj) {
      }
    });
    // Runs during construction, so onCreate has created the table before any get or put.
    this.init();
  }

  @Override
  public void onCreate(android.database.sqlite.SQLiteDatabase db) {
    db.execSQL(CREATE_TABLE_SQL);
  }

  /**
   * Upgrades leave the existing table as it is; the schema is only created, through IF NOT EXISTS,
   * in onCreate.
   */
  @Override
  public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
