/*
 * Base ContentProvider that resolves each URI to a registered table and runs the query, insert,
 * delete or update on it. onCreate asks the subclass for its DBDef, publishes its provider URL and
 * authority in static fields that DBUtil reads, and builds the DBHelper that every operation uses.
 * An unmatched URI returns null or 0; an exception thrown by the database call is logged and gives
 * the same result.
 */
package com.alibaba.wireless.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.wireless.core.util.Log;

/**
 * Provider Base类.
 *
 */

public abstract class DBProvider extends ContentProvider {
	
	private DBHelper mDbHelper;
	
	public static String DB_PROVIDER_AUTHORITY = "com.alibaba.wireless.library.db.DBProvider";

	public static String DB_PROVIDER = "content://com.alibaba.wireless.library.db.DBProvider";
	
	/**
	 * Overwrites shared statics, so the provider created last decides which authority DBUtil looks
	 * up.
	 */
	public static void init(String dbProvider, String authority){
		DBProvider.DB_PROVIDER = dbProvider;
		DBProvider.DB_PROVIDER_AUTHORITY = authority;
	}
	@Override
	public boolean onCreate() {
		DBDef dbDef = getDBDef();
		init(dbDef.DB_PROVIDER, dbDef.DB_PROVIDER_AUTHORITY);
		mDbHelper = new DBHelper(getContext(), dbDef);
		return true;
	}

      public DBHelper getmDbHelper(){
          return this.mDbHelper;
      }
	  // get DBDef
      public abstract DBDef getDBDef();



	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase sd = mDbHelper.getReadableDatabase();
		
		TableDefinition def = DBRegistry.getTableDefinition(uri);
		if(def != null){
			try{
				// Passes null as the column list, so every column is returned whatever projection
				// is given.
				return sd.query(def.getmTableName(), null, selection, selectionArgs,
						null, null, sortOrder);
			}catch(Exception e){
                Log.e(DBProvider.class.getSimpleName(), "query data error", e);
			}
		}
		return null;
	}
	
	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase sd = mDbHelper.getWritableDatabase();
		TableDefinition def = DBRegistry.getTableDefinition(uri);
		// SQLiteDatabase.insert also returns -1 on failure, so an unknown table and a failed
		// insert both end in a null result.
		long row = -1;
		if(def != null){
			try{
				row = sd.insert(def.getmTableName(), null, values);
			}catch(Exception e){
                Log.e(DBProvider.class.getSimpleName(), "insert data error", e);
			}
		}
		if (row == -1)
			return null;
		// Appends the new row id, e.g. .../user_table with row 5 becomes .../user_table/5.
		Uri newUri = ContentUris.withAppendedId(uri, row);
		return newUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase sd = mDbHelper.getWritableDatabase();
		
		TableDefinition def = DBRegistry.getTableDefinition(uri);
		if(def != null){
			try{
				return sd.delete(def.getmTableName(), selection, selectionArgs);
			}catch(Exception e){
                Log.e(DBProvider.class.getSimpleName(), "delete data error", e);
			}
		}	
		
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase sd = mDbHelper.getWritableDatabase();
		
		TableDefinition def = DBRegistry.getTableDefinition(uri);
		if(def != null){
			try{
				return sd.update(def.getmTableName(), values, selection, selectionArgs);
			}catch(Exception e){
                Log.e(DBProvider.class.getSimpleName(), "update data error", e);
			}
		}
		return 0;
	}
}
