/*
 * Runs the library DBProvider against this app's database by returning a new AlibabaDBDef from
 * getDBDef.
 */
package com.alibaba.mro.db;

import com.alibaba.wireless.db.DBDef;
import com.alibaba.wireless.db.DBProvider;

public class AlibabaDBProvider extends DBProvider {

	public static final String DB_PROVIDER_AUTHORITY = AlibabaDBDef.DB_PROVIDER_AUTHORITY;

	@Override
	public DBDef getDBDef() {
		return new AlibabaDBDef();
	}
	
}
