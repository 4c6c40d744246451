/*
 * Stores MonitorLog records in the monitor_log SQLite table obtained from DatabaseHelper and reads
 * them back for reporting. recordData flattens each log into an ordered column map for
 * insertWithOnConflict. getDataFromCursor rebuilds logs from rows, reversing the JSON and -1
 * encodings used on write. Other queries select or delete rows by time, colored flag or log_id,
 * and they need createTable to have run first. Exceptions are logged and turned into false or an
 * empty list, except in the two unsupported operations.
 */
package com.taobao.taobao.message.monitor.store

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.alibaba.fastjson.JSON
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.MonitorLog

class MonitorLogStore : ILogStore<MonitorLog, IDragParam> {

    /**
     * Debug builds fail fast with an exception; other builds return false without touching the
     * database.
     */
    override fun updateData(updateDatas: List<UpdateDataParam>): Boolean {
        if (Env.isDebug()) {
            throw RuntimeException("not supported")
        }
        return false
    }

    override fun dropOldData(): Boolean {
        //保留七天的数据
        val deleteTime = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000

        try {
            val db = DatabaseHelper.getInstance().getDB()
                    ?: throw RuntimeException("db is null")
            // deleteTime is spliced in as a number: 7 days is 604,800,000 ms, which still fits in
            // Int, so rows whose time is more than a week before now are removed.
            val sql = "DELETE FROM $TABLE_NAME WHERE $TIME < $deleteTime"
            db.execSQL(sql)
            return true
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }
        return false
    }

    override fun getNeedReportDatas(): List<MonitorLog> {
        val checkTime = System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000
        // Picks colored rows from the last 3 days (259,200,000 ms), capped at 5000; the
        // concatenation yields ... is_colored = 1 LIMIT 5000.
        val querySQL = "SELECT * FROM $TABLE_NAME WHERE $TIME > $checkTime AND $COLORED = " + 1 + " LIMIT " + 5000
        MessageLog.i("MonitorManager", "querySQL = $querySQL")
        var cursor: Cursor? = null
        // Opening and reading are split: a failure to get the database or cursor returns an empty
        // list at once, while a failure during reading still closes the cursor in finally.
        try {
            val db = DatabaseHelper.getInstance().getDB()
                    ?: throw RuntimeException("db is null")
            cursor = db.rawQuery(querySQL, null)
                    ?: throw RuntimeException("db is null")
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            return emptyList()
        }
        try {
            return getDataFromCursor(cursor)
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        } finally {
            cursor?.close()
        }
        return emptyList()
    }


    /**
     * Always throws, so callers must not request drag data from this store.
     */
    override fun getDragDatas(dragParam: IDragParam): List<MonitorLog> {
        throw RuntimeException("not impl")
    }

    override fun dropData(logList: List<MonitorLog>): Boolean {
        val db = DatabaseHelper.getInstance().getDB()
        if(db == null){
            MessageLog.e("MonitorManager", "db is null")
            return false
        }
        // All deletes share one transaction: an exception skips setTransactionSuccessful, so
        // endTransaction rolls back the whole batch. Each statement removes every row with that
        // log_id, duplicates included.
        try {
            db.beginTransaction()
            for(data in logList){
                var sql = "DELETE FROM $TABLE_NAME WHERE $LOG_ID = ?"
                db.execSQL(sql, arrayOf<Any?>(data.logId))
            }
            db.setTransactionSuccessful()
            return true
        }catch (e: Exception){
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        } finally {
            db.endTransaction()
        }
        return false
    }

    override fun recordData(logList: List<MonitorLog>): Boolean {
        val db = DatabaseHelper.getInstance().getDB()
        if (db != null) {
            db.beginTransaction()
            try {
                for (monitorLog in logList as List<MonitorLog>) {
                    // A LinkedHashMap keeps insertion order, so the column list and bind values
                    // that insertWithOnConflict builds follow the order written here.
                    val params: MutableMap<String, Any?> = linkedMapOf()
                    params[LOG_ID] = monitorLog.logId
                    params[TIME] = monitorLog.time
                    params[LOG_TYPE] = monitorLog.logType
                    params[USR_ID] = monitorLog.usrId
                    params[MODULE] = monitorLog.module
                    params[POINT] = monitorLog.point

                    // A null value leaves the column out of the insert, so it is stored as NULL
                    // and read back as a null map.
                    if (monitorLog.value != null) {
                        var jsonStr = JSON.toJSONString(monitorLog.value)
                        params.put(VALUE, jsonStr)
                    }
                    params[DEVICE_ID] = monitorLog.deviceId
                    params[APP_KEY] = monitorLog.appKey
                    params[APP_VERSION] = monitorLog.appVersion
                    params[SDK_VERSION] = monitorLog.sdkVersion
                    params[OS_VERSION] = monitorLog.osVer
                    params[DEVICE_VERSION] = monitorLog.devVer
                    // Null login, net and env are stored as -1, which getDataFromCursor turns back
                    // into null; a real value of -1 would also read back as null.
                    params[LOGIN] = monitorLog.login ?: -1
                    params[NET] = monitorLog.net ?: -1
                    params[ENV] = monitorLog.env ?: -1
                    params[MTOP] = DBUtil.transform2DBInt(monitorLog.mtop)
                    params[ACCS] = DBUtil.transform2DBInt(monitorLog.accs)
                    params[FOREGROUND] = DBUtil.transform2DBInt(monitorLog.foreground)
                    params[COLORED] = monitorLog.isColored
                    // insertWithOnConflict reports failure by returning false rather than
                    // throwing, so a failed row is only logged and the transaction still commits
                    // the other rows.
                    insertWithOnConflict(db, TABLE_NAME, null, params as Map<String, Any?>, SQLiteDatabase.CONFLICT_NONE)
                }
                db.setTransactionSuccessful()
                return true
            } catch (e: Exception) {
                MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            } finally {
                db.endTransaction()
            }
        }
        return false
    }


    /**
     * Builds one MonitorLog per remaining row in cursor order; a null cursor yields an empty list,
     * and an exception on any row propagates so that getNeedReportDatas discards the whole batch.
     */
    private fun getDataFromCursor(cursor : Cursor?) : List<MonitorLog>{
        val list : ArrayList<MonitorLog> = ArrayList()
        cursor?.let{
            while (it.moveToNext()) {
                val net = it.getInt(it.getColumnIndex(NET))
                val login = it.getInt(it.getColumnIndex(LOGIN))
                val env = it.getInt(it.getColumnIndex(ENV))
                val logId = it.getString(it.getColumnIndex(LOG_ID))
                val time = it.getLong(it.getColumnIndex(TIME))
                val logType = it.getInt(it.getColumnIndex(LOG_TYPE))
                val usrId = it.getString(it.getColumnIndex(USR_ID))
                val module = it.getString(it.getColumnIndex(MODULE))
                val point = it.getString(it.getColumnIndex(POINT))
                var value = it.getString(it.getColumnIndex(VALUE))
                var valueMap: Map<String, Any>? = null
                if(value != null){
                    // Malformed JSON in the value column is logged and leaves valueMap null, so
                    // one bad row does not stop the read.
                    try {
                        valueMap = JSON.parseObject(value)
                    } catch (e: Exception){
                        MessageLog.e("MonitorManager", Log.getStackTraceString(e))
                    }
                }
                val deviceId = it.getString(it.getColumnIndex(DEVICE_ID))
                val appKey = it.getString(it.getColumnIndex(APP_KEY))
                val appVersion = it.getString(it.getColumnIndex(APP_VERSION))
                val sdkVersion = it.getString(it.getColumnIndex(SDK_VERSION))
                val osVer = it.getString(it.getColumnIndex(OS_VERSION))
                val devVer = it.getString(it.getColumnIndex(DEVICE_VERSION))
                val mtop = DBUtil.transformDB2Bool(it.getInt(it.getColumnIndex(MTOP)))
                val accs = DBUtil.transformDB2Bool(it.getInt(it.getColumnIndex(ACCS)))
                val foreground = DBUtil.transformDB2Bool(it.getInt(it.getColumnIndex(FOREGROUND)))
                // Only a stored 1 counts as colored; any other integer reads as false.
                val colored = it.getInt(it.getColumnIndex(COLORED)) == 1

                val monitorLog = MonitorLog(logId, time, logType, usrId,
                        module, point,
                        valueMap, deviceId,
                        appKey, appVersion, sdkVersion,
                        osVer, devVer,
                        if(login == -1) null else login,
                        if(net == -1) null else net,
                        if(env == -1) null else env,
                        mtop, accs,
                        foreground, colored)
                list.add(monitorLog)
            }
        }
        return list
    }

    /**
     * Column names shared by the write, read, delete and create SQL; renaming one changes the
     * schema that createTable builds.
     */
    companion object {

        const val TABLE_NAME = "monitor_log"
        const val LOG_ID = "log_id"
        const val TIME = "time"
        const val LOG_TYPE = "log_type"
        const val USR_ID = "usr_id"
        const val MODULE = "module"
        const val POINT = "point"
        const val VALUE = "value"
        const val DEVICE_ID = "device_id"
        const val APP_KEY = "app_key"
        const val APP_VERSION = "app_version"
        const val SDK_VERSION = "sdk_version"
        const val OS_VERSION = "os_version"
        const val DEVICE_VERSION = "device_version"
        const val LOGIN = "login"
        const val NET = "net"
        const val ENV = "env"
        const val MTOP = "mtop"
        const val ACCS = "accs"
        const val FOREGROUND = "foreground"
        const val COLORED = "is_colored"
        fun createTable(db: SQLiteDatabase?) {

            // Every column except value, login, net, env, mtop, accs and foreground is NOT NULL,
            // so recordData must supply those fields. IF NOT EXISTS leaves an existing table as it
            // is, even if its columns differ.
            val sql = "CREATE TABLE IF NOT EXISTS $TABLE_NAME($LOG_ID TEXT NOT NULL, $TIME INTEGER NOT NULL, $LOG_TYPE INTEGER NOT NULL, $USR_ID TEXT NOT NULL,$MODULE TEXT NOT NULL, $POINT TEXT NOT NULL, $VALUE TEXT," +
                    "$DEVICE_ID TEXT NOT NULL, $APP_KEY TEXT NOT NULL, $APP_VERSION TEXT NOT NULL, $SDK_VERSION TEXT NOT NULL, $OS_VERSION TEXT NOT NULL, $DEVICE_VERSION TEXT NOT NULL, " +
                    "$LOGIN INTEGER,$NET INTEGER,$ENV INTEGER,$MTOP INTEGER, $ACCS INTEGER, $FOREGROUND INTEGER,$COLORED INTEGER NOT NULL);"
            MessageLog.e("MonitorManager", "createSQL = $sql")
            try {
                // A null db takes the elvis branch and throws, and the catch below only logs it.
                db?.run {
                    execSQL(sql)
                }?:throw RuntimeException("db is null")
            }catch (e: Exception){
                MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            }
        }
    }
}
