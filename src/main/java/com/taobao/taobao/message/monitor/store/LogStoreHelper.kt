/*
 * Builds SQL text for UPDATE and INSERT on an SQLiteDatabase, binding values as ? arguments and
 * splicing table and column names directly into the text. Both functions log the statement they
 * run. They catch any exception, log its stack trace and report success as a Boolean instead of
 * throwing.
 */
package com.taobao.taobao.message.monitor.store

import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.taobao.message.kit.util.MessageLog

/**
 * Indexed by the SQLiteDatabase CONFLICT_* constant, whose values run 0 to 5 in this same order;
 * an index outside that range throws, and the insert returns false.
 */
private val CONFLICT_VALUES = arrayOf("", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE ")

fun update(db : SQLiteDatabase, table: String, updateKey : String, updateValue : Any, whereKey : String, whereValue : Any) : Boolean{
    try {
        val sql = StringBuilder()
        sql.append("UPDATE $table SET $updateKey = ? WHERE $whereKey = ?")
        MessageLog.e("MonitorManager", "update SQL = $sql")
        db.execSQL(sql.toString(), arrayOf(updateValue, whereValue))
        return true
    }catch (e: Exception){
        MessageLog.e("MonitorManager", Log.getStackTraceString(e))
    }
    return false
}


fun insertWithOnConflict(db : SQLiteDatabase, table: String, nullColumnHack: String?, initialValues: Map<String, Any?>, conflictAlgorithm: Int) : Boolean{
    try {
        val sql = StringBuilder()
        sql.append("INSERT")
        sql.append(CONFLICT_VALUES.get(conflictAlgorithm))
        sql.append(" INTO ")
        sql.append(table)
        sql.append('(')

        var bindArgs  : Array<Any?>? = null
        val size = if(initialValues != null && !initialValues.isEmpty()) initialValues.size else 0
        if (size > 0) {
            bindArgs = arrayOfNulls<Any>(size)
            var index = 0
            // Keys become columns and values become bind args in the same pass, so the map's
            // iteration order fixes their pairing: for {a=1, b=2} the text is INSERT INTO t(a,b)
            // VALUES (?,?) with args [1, 2].
            for ((key, value) in initialValues) {
                sql.append(if (index > 0) "," else "")
                sql.append(key)
                bindArgs[index++] = value
            }
            sql.append(')')
            sql.append(" VALUES (")
            for (i in 0 until size) {
                sql.append(if (i > 0) ",?" else "?")
            }
        } else {
            // With no values, the single nullColumnHack column is inserted as NULL, giving INSERT
            // INTO t(col) VALUES (NULL).
            sql.append(nullColumnHack + ") VALUES (NULL")
        }
        sql.append(')')
        MessageLog.i("MonitorManager", "sql = $sql")
        db.execSQL(sql.toString(), bindArgs ?: emptyArray())
        return true
    }catch (e: Exception){
        MessageLog.e("MonitorManager", Log.getStackTraceString(e))
    }
    return false
}
