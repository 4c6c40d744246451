/*
 * Keeps one manager per identifier and opens that identifier's database lazily. getInstance finds
 * or creates the manager under a shared lock. Reading session opens the writable database once,
 * turns on write-ahead logging and builds a greenDAO session, which every later caller shares. If
 * opening fails, session returns null and logs it.
 */
package com.taobao.message.db

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.taobao.message.db.dao.DaoMaster
import com.taobao.message.db.dao.DaoSession
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import java.util.HashMap

class DatabaseManager(private val identifier: String) {
    private var db: SQLiteDatabase? = null
    private var daoMaster: DaoMaster? = null

    @Volatile
    private var daoSession: DaoSession? = null
    /**
     * Built in init, but the database file is not opened until session is first read.
     */
    private var databaseHelper: DatabaseHelper

    /**
     * Any exception leaves the result null, and db then stays null, so the next session read tries
     * to open the database again.
     */
    private fun getDB(): SQLiteDatabase? {
        var writableDatabase: SQLiteDatabase?
        try {
            writableDatabase = databaseHelper.writableDatabase
            writableDatabase?.enableWriteAheadLogging()
            daoMaster = DaoMaster(writableDatabase)
            daoSession = daoMaster!!.newSession()
            MessageLog.e(TAG, "[" + Thread.currentThread().name + "]db = " + writableDatabase + ", isopen = " + (if (writableDatabase != null) writableDatabase.isOpen else "null") + ", identifier = " + identifier)
        } catch (e: Exception) {
            MessageLog.e(TAG, Log.getStackTraceString(e))
            writableDatabase = null
        }
        return writableDatabase
    }

    val session: DaoSession?
        get() {
            if (db == null) {
                // The lock is the class object, so one open runs at a time across all identifiers,
                // and the second null check stops a double open.
                synchronized(DatabaseManager::class.java) { if (db == null) db = getDB() }
            }
            if (daoSession == null) {
                MessageLog.e(TAG, "[" + Thread.currentThread().name + "]getSession, daoSession = null")
            }
            return daoSession
        }

    /**
     * Register the listener before the first session read, or it misses onCreate and onUpgrade for
     * that open.
     */
    fun registerDatabaseChangeListener(listener: DatabaseChangeListener) {
        databaseHelper.registerDatabaseChangeListener(listener)
    }

    init {
        databaseHelper = DatabaseHelper(Env.getApplication(), this.identifier)
    }

    companion object {
        const val TAG = "DatabaseManager"
        private val lock = Any()
        private val databaseManagerMap = HashMap<String, DatabaseManager>()
        /**
         * The first lookup is lock-free. The second lookup inside the lock stops two threads from
         * creating separate managers for one identifier.
         */
        fun getInstance(identifier: String): DatabaseManager {
            var databaseManager = databaseManagerMap[identifier]
            if (null == databaseManager) {
                synchronized(lock) {
                    databaseManager = databaseManagerMap[identifier]
                    if (null == databaseManager) {
                        databaseManager = DatabaseManager(identifier)
                        databaseManagerMap[identifier] = databaseManager!!
                    }
                }
            }
            return databaseManager!!
        }
    }
}
