/*
 * Keeps one opened, write-ahead-logged database and greenDAO session per identifier. getInstance
 * hands out the cached manager for an identifier, creating it on the first request. Construction
 * opens the database right away. getSession goes through getDb when no handle is held and returns
 * the session built with the latest successful open.
 */
package com.taobao.message.container.config.db

import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.taobao.message.container.config.db.orm.DaoMaster
import com.taobao.message.container.config.db.orm.DaoSession
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog

import org.greenrobot.greendao.database.DatabaseOpenHelper

/**
 * database manager
 */
class DatabaseManager (private val identifier: String) {
    private val TAG = this::class.java.simpleName
    @Volatile private var mDb: SQLiteDatabase? = null
    @Volatile private var mDaoMaster: DaoMaster? = null
    @Volatile private var daoSession: DaoSession? = null
    @Volatile private var mDatabaseHelper: DatabaseOpenHelper? = null

    companion object {
        @Volatile
        private var INSTANCE: DatabaseManager? = null

        /**
         * Maps identifier to manager; it is read and written only inside synchronized(this).
         */
        private val INSTANCES = HashMap<String, DatabaseManager>()

        /**
         * Double-checked locking keeps one instance per identifier; the most recently returned
         * instance is reused directly when the same identifier is asked for again.
         */
        fun getInstance(identifier: String): DatabaseManager =
                INSTANCE?.takeIf { it.identifier == identifier } ?: synchronized(this) {
                    // Every call that reaches the lock updates INSTANCE, so alternating
                    // identifiers keep taking the locked path.
                    INSTANCES.getOrPut(identifier) { build(identifier) }.apply { INSTANCE = this }
                }

        private fun build(identifier: String): DatabaseManager = DatabaseManager(identifier)

    }

    init {
        mDatabaseHelper = DatabaseHelper(Env.getApplication()!!, identifier)
        mDb = getDb()
    }

    @Synchronized
    internal fun getDb(): SQLiteDatabase? {
        try {
            if (mDatabaseHelper == null) {
                mDatabaseHelper = DatabaseHelper(Env.getApplication()!!, identifier)
            }
            if (mDb != null && mDb!!.isOpen) {
                return mDb
            }
            // Reached only when there is no handle or it was closed; each reopen replaces the
            // DaoMaster and the session field.
            mDb = mDatabaseHelper!!.writableDatabase
            mDb!!.enableWriteAheadLogging()
            mDaoMaster = DaoMaster(mDb)
            daoSession = mDaoMaster!!.newSession()
            MessageLog.e(TAG, "mDb=$mDb isopen: ${if (mDb == null) "null" else mDb!!.isOpen} identifier: $identifier")
        } catch (e: Exception) {
            e.printStackTrace()
            MessageLog.e(TAG, "getDb Exception:", e)
            MessageLog.e(TAG, "getDb Exception:${Log.getStackTraceString(e)}")
            // Any exception, including a null application from Env, yields null and leaves the
            // stored handle and session unchanged.
            return null
        }

        return mDb
    }

    fun getSession(): DaoSession? {
        // Only a null handle triggers getDb here; a closed but non-null handle is returned through
        // the old session.
        if (mDb == null) {
            mDb = getDb()
        }
        return daoSession
    }
}
