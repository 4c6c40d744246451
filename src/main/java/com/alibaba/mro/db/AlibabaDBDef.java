/*
 * Holds the name, version and content provider address of the app database and hands them to the
 * DBDef setters on construction.
 */
package com.alibaba.mro.db;

import com.alibaba.wireless.db.DBDef;

public class AlibabaDBDef extends DBDef {
	
	// ----------------------------------------------------
	// Provider
	// ----------------------------------------------------
	public final static String DB_PROVIDER_AUTHORITY =
		"com.alibaba.mro.library.db.DBProvider";
	public final static String DB_PROVIDER =
		"content://" + DB_PROVIDER_AUTHORITY;
	// ----------------------------------------------------
	// Database
	// ----------------------------------------------------
	public static final int DATABASE_VERSION = 6;
	public static final String DATABASE_NAME = "Alibaba_DB_V5";

	public AlibabaDBDef() {
		setDB_NAME(DATABASE_NAME);
		setDB_VERSION(DATABASE_VERSION);
		setDB_PROVIDER(DB_PROVIDER);
		setDB_PROVIDER_AUTHORITY(DB_PROVIDER_AUTHORITY);
	}

}
