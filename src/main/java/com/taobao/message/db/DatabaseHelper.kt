/*
 * Opens a greenDAO SQLite database for one identifier at version 1, and passes creation and
 * version changes on to a single optional listener.
 */
package com.taobao.message.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.taobao.message.db.dao.DaoMaster
import com.taobao.message.kit.util.MD5Util
import org.greenrobot.greendao.database.DatabaseOpenHelper
import org.greenrobot.greendao.database.StandardDatabase

/**
 * The file name is the base name joined to the MD5 string of the identifier, so each identifier
 * gets its own database file.
 */
class DatabaseHelper(context: Context, private val identifier: String) : DatabaseOpenHelper(context, DATABASE_NAME + "_" + MD5Util.getInstance().getMD5String(identifier), null, DB_VERSION) {

    private var listener: DatabaseChangeListener? = null

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    fun registerDatabaseChangeListener(listener: DatabaseChangeListener) {
        this.listener = listener
    }

    companion object {
        const val DATABASE_NAME = "MessageDBNew" //数据库名
        const val DB_VERSION = 1 //库版本

    }

    override fun onCreate(db: SQLiteDatabase?) {
        // With true, tables are created only where they don't already exist.
        DaoMaster.createAllTables(StandardDatabase(db), true)
        listener?.onCreate(db)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // No migration happens here. Upgrade work is left to the listener, which gets false as the
        // last flag.
        listener?.onChange(db, oldVersion, newVersion, false)

    }
}
