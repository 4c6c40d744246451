/*
 * Opens a separate SQLite database for each identifier through greenDAO's open helper, naming the
 * file after the MD5 hash of the identifier. When the file is first made, it creates every
 * generated table.
 */
package com.taobao.message.container.config.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.taobao.message.container.config.db.orm.DaoMaster
import com.taobao.message.kit.util.MD5Util
import com.taobao.message.kit.util.MessageLog

import org.greenrobot.greendao.database.DatabaseOpenHelper
import org.greenrobot.greendao.database.StandardDatabase

/**
 * database open helper
 */
class DatabaseHelper constructor(context: Context, identifier: String) : DatabaseOpenHelper(context, "${DB_NAME}_${MD5Util.getInstance().getMD5String(identifier)}", null, SCHEMA_VERSION) {

    companion object {
        private val TAG = DatabaseHelper::class.java.simpleName
        private const val DB_NAME = "mp_configurable"
        private const val SCHEMA_VERSION = 1
    }

    override fun onCreate(db: SQLiteDatabase) {
        MessageLog.e(TAG, "Creating tables for schema version $SCHEMA_VERSION")
        // This runs only when the database file does not exist yet, so tables are made once per
        // identifier file.
        DaoMaster.createAllTables(StandardDatabase(db), false)
    }
}
