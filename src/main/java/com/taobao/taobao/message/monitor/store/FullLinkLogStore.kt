/*
 * Persists full-link trace logs in the SQLite table full_link_log and reads them back as
 * FullLinkLog objects. Every method except createTable gets the shared handle from
 * DatabaseHelper.getInstance().db, so the table has to exist first, which createTable ensures. A
 * null handle or a thrown SQL error is logged with its stack trace and turned into false or an
 * empty list. The batch writes recordData, updateData and dropData each run in one transaction.
 * Both read paths pass their cursor to getDataFromCursor, which maps each row back to a
 * FullLinkLog and decodes the two JSON columns.
 */
package com.taobao.taobao.message.monitor.store

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.FullLinkDragParam
import com.taobao.taobao.message.monitor.model.FullLinkLog

/**
 * Holds no state of its own, so every call reads the database handle afresh and concurrent
 * instances share the same table.
 */
class FullLinkLogStore : ILogStore<FullLinkLog, FullLinkDragParam> {
    companion object {
        /**
         * These names are used by createTable, by the insert map in recordData and by the lookups
         * in getDataFromCursor, so a rename has to reach all three: getColumnIndex returns -1 for
         * an unknown name and the following get call then throws.
         */
        const val TABLE_NAME = "full_link_log"
        const val LOG_ID = "log_id"
        const val TYPE_ID = "type_id"
        const val USR_ID = "usr_id"
        const val TRACE_ID = "tcid"
        const val SERVER_ID = "srvid"
        const val TRACE_TYPE = "tctp"
        const val SUB_TRACE_TYPE = "stctp"
        const val STEP_ID = "step_id"
        const val PARENT = "parent"
        const val CODE = "code"
        const val DIRECTION = "direction"
        const val SDK_VERSION = "sdk_version"
        const val DEVICE_ID = "device_id"
        const val APP_KEY = "app_key"
        const val APP_VERSION = "app_version"
        const val TIME = "time"
        const val COLORED = "is_colored"
        const val EXT = "ext"
        const val TILE_EXT = "tile_ext"

        /**
         * IF NOT EXISTS lets this run on every open. Only srvid, ext and tile_ext accept NULL,
         * which matches the three fields that recordData leaves out when they are null. Errors are
         * logged here and not rethrown, so the caller gets no signal that creation failed.
         */
        fun createTable(db: SQLiteDatabase?) {
            val createSQL =
                "CREATE TABLE IF NOT EXISTS $TABLE_NAME($LOG_ID TEXT NOT NULL, $TYPE_ID INTEGER NOT NULL, $USR_ID TEXT NOT NULL,$TRACE_ID TEXT NOT NULL, $SERVER_ID TEXT, $TRACE_TYPE TEXT NOT NULL,$SUB_TRACE_TYPE TEXT NOT NULL, $STEP_ID TEXT NOT NULL, $PARENT TEXT NOT NULL,$CODE TEXT NOT NULL, $DIRECTION INTEGER NOT NULL, $SDK_VERSION TEXT NOT NULL, " +
                        "$DEVICE_ID TEXT NOT NULL, $APP_KEY TEXT NOT NULL,$APP_VERSION TEXT NOT NULL, $COLORED INTEGER NOT NULL,$TIME INTEGER NOT NULL,$EXT TEXT, $TILE_EXT TEXT);"
            MessageLog.e("MonitorManager", "createSQL = $createSQL")
            try {
                if (db == null) {
                    throw RuntimeException("db is null")
                }
                db.execSQL(createSQL)
            } catch (e: Exception) {
                MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            }
        }
    }

    /**
     * The cutoff is taken once from the clock: 7 × 24 × 3600 × 1000 = 604800000 ms. Because the
     * test is strict, a row stamped exactly at the cutoff is kept.
     */
    override fun dropOldData(): Boolean {
        return try {
            val db = DatabaseHelper.getInstance().db ?: throw RuntimeException("db is null")
            // keep the last 7 days
            db.execSQL("DELETE FROM $TABLE_NAME WHERE $TIME < ${System.currentTimeMillis() - 604800000L}")
            true
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            false
        }
    }

    /**
     * The window is 3 × 86400000 = 259200000 ms back from now, and only rows with is_colored equal
     * to 1 qualify. There is no ORDER BY, so which 5000 rows come back when more match is not
     * defined.
     */
    override fun getNeedReportDatas(): List<FullLinkLog> {
        // colored logs of the last 3 days
        val querySQL =
            "SELECT * FROM $TABLE_NAME WHERE $TIME > ${System.currentTimeMillis() - 259200000L} AND $COLORED = 1 LIMIT 5000"
        MessageLog.i("MonitorManager", "querySQL = $querySQL")
        var cursor: Cursor? = null
        try {
            cursor = DatabaseHelper.getInstance().db?.rawQuery(querySQL, null)
                ?: throw RuntimeException("db is null")
            return getDataFromCursor(cursor)
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        } finally {
            // Runs on both success and failure. The list is fully built before the return value
            // leaves, so closing here never cuts a read short.
            cursor?.close()
        }
        return emptyList()
    }

    /**
     * Matches one type and one user within the inclusive range startTime ≤ time ≤ endTime. If
     * traceType is null, rows of every trace type match.
     */
    override fun getDragDatas(dragParam: FullLinkDragParam): List<FullLinkLog> {
        // Bound arguments must follow the order of the ? placeholders: userId first, then
        // traceType if that clause is appended.
        val selectionArgs = arrayListOf(dragParam.userId.toString())
        val dragSQL = StringBuilder(
            "SELECT * FROM $TABLE_NAME WHERE $TYPE_ID = ${dragParam.typeId} AND $USR_ID = ? AND " +
                    "$TIME >= ${dragParam.startTime} AND $TIME <= ${dragParam.endTime} "
        )
        dragParam.traceType?.run {
            // Rows whose trace type is the literal "-2" are returned together with rows of the
            // requested type.
            dragSQL.append(" AND $TRACE_TYPE in (?, \"-2\") ")
            selectionArgs.add(this)
        }
        // LIMIT is appended last because SQLite only accepts it after every WHERE term.
        dragSQL.append(" LIMIT 5000")
        MessageLog.e("MonitorManager", "dragSQL = $dragSQL")
        var cursor: Cursor? = null
        try {
            cursor = DatabaseHelper.getInstance().db?.rawQuery(dragSQL.toString(), selectionArgs.toTypedArray())
                ?: throw RuntimeException("db is null")
            return getDataFromCursor(cursor)
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        } finally {
            cursor?.close()
        }
        return ArrayList()
    }

    /**
     * log_id has no uniqueness constraint, so one id deletes every row carrying it, and a repeated
     * id just matches zero rows the second time. An empty list commits nothing and returns true.
     */
    override fun dropData(logList: List<FullLinkLog>): Boolean {
        val db = DatabaseHelper.getInstance().db
        if (db == null) {
            MessageLog.e("MonitorManager", "db is null")
            return false
        }
        return try {
            db.beginTransaction()
            for (fullLinkLog in logList) {
                db.execSQL("DELETE FROM $TABLE_NAME WHERE $LOG_ID = ?", arrayOf<Any?>(fullLinkLog.logId))
            }
            db.setTransactionSuccessful()
            true
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            false
        } finally {
            // If setTransactionSuccessful was not reached, ending the transaction here rolls back
            // every delete done so far.
            db.endTransaction()
        }
    }

    /**
     * Passes each param's updateKey and value, with LOG_ID and its logId as the match, to the
     * update helper, all inside one transaction. Anything thrown in the loop rolls back the whole
     * batch and returns false. A null handle returns false without starting a transaction.
     */
    override fun updateData(updateDatas: List<UpdateDataParam>): Boolean {
        val db = DatabaseHelper.getInstance().db
        if (db != null) {
            db.beginTransaction()
            try {
                for (updateDataParam in updateDatas) {
                    update(
                        db,
                        TABLE_NAME,
                        updateDataParam.updateKey,
                        updateDataParam.value,
                        LOG_ID,
                        updateDataParam.logId
                    )
                }
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                MessageLog.e("MonitorManager", Log.getStackTraceString(e))
                return false
            } finally {
                // Also runs on the early return inside catch, and in that case it rolls the batch
                // back.
                db.endTransaction()
            }
            return true
        }
        return false
    }

    /**
     * Builds an ordered column-to-value map for each log and inserts it with CONFLICT_NONE. If
     * anything in the loop throws, the transaction is rolled back, so either the whole batch is
     * stored or none of it is.
     */
    override fun recordData(logList: List<FullLinkLog>): Boolean {
        val db = DatabaseHelper.getInstance().db
        if (db != null) {
            db.beginTransaction()
            try {
                for (fullLinkLog in logList) {
                    val values = LinkedHashMap<String, Any>()
                    values[LOG_ID] = fullLinkLog.logId
                    values[TYPE_ID] = fullLinkLog.typeId
                    values[USR_ID] = fullLinkLog.usrId
                    values[TRACE_ID] = fullLinkLog.tcid
                    // When srvid is null it is left out of the map, so the column stays NULL. The
                    // same holds for ext and tileExt below.
                    fullLinkLog.srvid?.run { values[SERVER_ID] = this }
                    values[TRACE_TYPE] = fullLinkLog.tctp
                    values[SUB_TRACE_TYPE] = fullLinkLog.stctp
                    values[STEP_ID] = fullLinkLog.stepId
                    values[PARENT] = fullLinkLog.parent
                    values[CODE] = fullLinkLog.code
                    values[DIRECTION] = fullLinkLog.direction
                    values[SDK_VERSION] = fullLinkLog.sdkVersion
                    values[DEVICE_ID] = fullLinkLog.deviceId
                    values[APP_KEY] = fullLinkLog.appKey
                    values[APP_VERSION] = fullLinkLog.appVersion
                    // The read side treats only the integer 1 as colored, and the report query
                    // selects only rows where is_colored = 1.
                    values[COLORED] = fullLinkLog.isColored
                    // The age filters compare this column with System.currentTimeMillis() minus
                    // spans given in milliseconds.
                    values[TIME] = fullLinkLog.ttime
                    fullLinkLog.ext?.run {
                        // Stored as JSON text; getDataFromCursor parses it back.
                        values[EXT] = JSON.toJSONString(this)
                    }
                    fullLinkLog.tileExt?.run {
                        values[TILE_EXT] = JSON.toJSONString(this)
                    }
                    insertWithOnConflict(
                        db,
                        TABLE_NAME,
                        null,
                        values,
                        SQLiteDatabase.CONFLICT_NONE
                    )
                }
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                MessageLog.e("MonitorManager", Log.getStackTraceString(e))
                return false
            } finally {
                db.endTransaction()
            }
            return true
        }
        return false
    }

    /**
     * Advances the cursor with moveToNext from its current position and adds one FullLinkLog per
     * row. Columns are found by name, so their order in the table does not matter. A null cursor
     * gives an empty list.
     */
    private fun getDataFromCursor(cursor: Cursor?): List<FullLinkLog> {
        val logList = ArrayList<FullLinkLog>()
        cursor?.run {
            while (moveToNext()) {
                val logId = getString(getColumnIndex(LOG_ID))
                val typeId = getInt(getColumnIndex(TYPE_ID))
                val usrId = getString(getColumnIndex(USR_ID))
                val tcid = getString(getColumnIndex(TRACE_ID))
                // srvid may be NULL in the table, in which case getString returns null.
                val srvid = getString(getColumnIndex(SERVER_ID))
                val tctp = getString(getColumnIndex(TRACE_TYPE))
                val stctp = getString(getColumnIndex(SUB_TRACE_TYPE))
                val stepId = getString(getColumnIndex(STEP_ID))
                val parent = getString(getColumnIndex(PARENT))
                val code = getString(getColumnIndex(CODE))
                val direction = getInt(getColumnIndex(DIRECTION))
                val sdkVersion = getString(getColumnIndex(SDK_VERSION))
                val deviceId = getString(getColumnIndex(DEVICE_ID))
                val appKey = getString(getColumnIndex(APP_KEY))
                val appVersion = getString(getColumnIndex(APP_VERSION))
                val time = getLong(getColumnIndex(TIME))
                // Each JSON value becomes a string through toString, so nested objects end up as
                // JSON text. For example, {"a":1,"b":{"c":2}} gives a → "1" and b → "{"c":2}".
                // Text that fails to parse gives null instead of failing the whole read.
                val ext = getString(getColumnIndex(EXT))?.run {
                    return@run try {
                        val extJson = JSON.parseObject(this)
                        LinkedHashMap<String, String>().apply {
                            extJson?.entries?.forEach {
                                this[it.key] = it.value.toString()
                            }
                        }
                    } catch (e: Exception) {
                        null
                    }
                }
                // The parsed JSON object is kept as it is. If parsing fails, tileExt becomes null.
                val tileExt = getString(getColumnIndex(TILE_EXT))?.run {
                    return@run try {
                        JSON.parseObject(this)
                    } catch (e: Exception) {
                        null
                    }
                }
                // Any stored value other than 1, including 0, reads as not colored.
                val isColored = getInt(getColumnIndex(COLORED)) == 1
                // The arguments are positional, so their order must match FullLinkLog's
                // constructor exactly. time here is the value that recordData wrote from ttime.
                logList.add(
                    FullLinkLog(
                        logId,
                        typeId,
                        usrId,
                        tcid,
                        srvid,
                        tctp,
                        stctp,
                        stepId,
                        parent,
                        code,
                        direction,
                        sdkVersion,
                        deviceId,
                        appKey,
                        appVersion,
                        time,
                        ext,
                        tileExt,
                        isColored
                    )
                )
            }
        }
        return logList
    }
}
