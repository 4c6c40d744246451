/*
 * Static registry that maps table names to TableDefinition objects and provider URIs to those
 * tables. Registering a table stores it by name and adds authority/tableName to a shared
 * UriMatcher under a code equal to the registry size after the insert, so the first table gets 1
 * and the second 2. sUrlMapping turns that code back into the name. DBProvider resolves each
 * request URI through getTableDefinition, and DBHelper creates or upgrades every registered table
 * through getTableDefinitions.
 */
package com.alibaba.wireless.db;

import android.content.UriMatcher;
import android.net.Uri;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DBRegistry {

	/**
	 * With NO_MATCH as the root code, match returns -1 for unknown URIs, and -1 has no entry in
	 * sUrlMapping.
	 */
	private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	private static Map<Integer, String> sUrlMapping = new HashMap<Integer, String>();

	private static Map<String, TableDefinition> sTableReg = new HashMap<String, TableDefinition>();


	/**
	 * 添加URL映射. 如:<br>
	 * <b>自动生成内容</b>: 当表名为 user_table时, URL全路径为:
	 * 'content:"//com.alibaba.wireless.library.db.DBProvider/user_table';
	 * 其中com.alibaba.wireless.library.db.DBProvider为会自动获取的Provider的名称.
	 * @param authority
	 * @param tableName
	 * @param code
	 */
	private static synchronized void addUriMapping(String authority, String tableName, int code){

		sUriMatcher.addURI(authority,
				tableName, code);
		sUrlMapping.put(code, tableName);
	}

	/**
	 * 注册数据库表定义
	 * @param tableDef
	 */
	public static synchronized void registerTable(TableDefinition tableDef) {
		// A null definition, a null name or a blank name such as "  " is rejected with
		// DBException.
		if(tableDef == null || tableDef.getmTableName() == null || "".equals(tableDef.getmTableName().trim())){
			throw new DBException("Invalid TableDefinition object.");
		}

		// table same name already added
		if(sTableReg.containsKey(tableDef.getmTableName())){
			// Names must be unique; registering the same name again throws rather than replacing
			// the first definition.
			throw new DBException("Invalid TableDefinition object the table with same name already registerd.");
		}

		sTableReg.put(tableDef.getmTableName(), tableDef);

		// Uses the authority carried by the definition itself.
		addUriMapping(
				tableDef.getmProviderAuthority(), tableDef.getmTableName(),
				sTableReg.size());

	}

	/**
	 * 注册数据库表定义.
	 * @param tableDef
	 * @param authority
	 */
	public static synchronized void registerTable(TableDefinition tableDef, String authority) {
		if(tableDef == null || tableDef.getmTableName() == null || "".equals(tableDef.getmTableName().trim())){
			// Same checks as the one-argument form, but only debug builds throw; other builds log
			// the problem and skip the table.
			if (Global.isDebug()) {
                throw new DBException("Invalid TableDefinition object.");
			} else {
                Log.e(DBRegistry.class.getSimpleName(), "Invalid TableDefinition object.");
			}
			return;
		}

		// table same name already added
		if(sTableReg.containsKey(tableDef.getmTableName())){
			if (Global.isDebug()) {
                throw new DBException("Invalid TableDefinition object the table with same name already registerd.");
			} else {
                Log.e(DBRegistry.class.getSimpleName(),
						"Invalid TableDefinition object the table with same name already registerd.");
			}
			return;
		}

		sTableReg.put(tableDef.getmTableName(), tableDef);

		// The explicit authority is used instead of the one in the definition.
		addUriMapping(
				authority, tableDef.getmTableName(),
				sTableReg.size());
	}

	/**
	 * 创建数据库时使用传入注册的表定义表.
	 * @return 列表, 没有注册表时为null
	 */
	public static synchronized List<TableDefinition> getTableDefinitions() {
	    // Returns null, not an empty list, when nothing is registered; DBHelper checks for both.
	    if(sTableReg.size() == 0){
	        return null;
	    }
        // The order follows HashMap iteration, not registration order, so tables are created in no
        // fixed order.
        List<TableDefinition> result = new ArrayList<TableDefinition>();
        Iterator<String> it = sTableReg.keySet().iterator();
        while(it.hasNext()) {
            String tableName = it.next();
            TableDefinition definition = sTableReg.get(tableName);
            if(definition != null){
                result.add(definition);
            }
        }
        return result;
    }


	/**
	 * get UriMatcher
	 */
	public static UriMatcher getUrlMatcher() {
		return sUriMatcher;
	}

	/**
	 * get TableDefinition by uri
	 * 
	 * @param uri
	 * @return tableDefinition
	 */
	public static synchronized TableDefinition getTableDefinition(Uri uri) {
		if (uri == null){
			return null;
		}
		// An unmatched URI gives -1, then no name, then a null definition, since the map holds no
		// null key.
		Integer tableMapCode = sUriMatcher.match(uri);
		String tableName=sUrlMapping.get(tableMapCode);
		return sTableReg.get(tableName);
	}
}
