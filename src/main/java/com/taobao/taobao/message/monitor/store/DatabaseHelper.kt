/*
 * Builds one lazily created SQLite helper per process for the MessageMonitor_DB database at
 * version 1, using the application context. When the file is first created, onCreate builds the
 * monitor log and full link log tables, and upgrades change nothing.
 */
package com.taobao.taobao.message.monitor.store

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.taobao.message.kit.util.Env

class DatabaseHelper(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) :
        SQLiteOpenHelper(context, name, factory, version) {
    companion object {
        fun getInstance(): DatabaseHelper {
                 // The null check runs once outside the lock and again inside it, so two threads
                 // that both saw null construct only one helper.
                 if(db == null){
                     synchronized(DatabaseHelper::class.java){
                         if(db == null){
                             db = DatabaseHelper(Env.getApplication(), "MessageMonitor_DB",null,1)
                         }
                     }
                 }
                 return db ?:throw NullPointerException()
        }

        private var db: DatabaseHelper? = null
    }

    override fun onCreate(db: SQLiteDatabase?) {
        MonitorLogStore.createTable(db)
        FullLinkLogStore.createTable(db)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    /**
     * writableDatabase opens the file and creates it on first use, which is when onCreate runs.
     */
    fun getDB(): SQLiteDatabase?{
        return writableDatabase
    }

    val db: SQLiteDatabase?
        get() = getDB()
}
