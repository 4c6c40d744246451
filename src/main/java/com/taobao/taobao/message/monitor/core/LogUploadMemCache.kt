/*
 * Holds logs awaiting upload, keyed by logId so a log with a repeated id replaces the earlier one,
 * and hands them out in batches that are removed as they are taken.
 */
package com.taobao.taobao.message.monitor.core

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.ILog

class LogUploadMemCache<ILOG: ILog> {
    private val logMemCacheMap = HashMap<String, ILOG>()

    fun put(log: ILOG) {
        // At 10000 entries every put is dropped, even one that would only replace an existing id.
        if (logMemCacheMap.size >= 10000) {
            MessageLog.e("MonitorManager", "logMemCache reach MAX!!!!!")
            return
        }
        logMemCacheMap[log.logId()] = log
    }

    fun put(logs: List<ILOG>) {
        for (log in logs) {
            put(log)
        }
    }

    fun remove(log: ILOG): ILOG? {
        return logMemCacheMap.remove(log.logId())
    }

    fun remove(logs : List<ILOG>) {
        for (log in logs) {
            remove(log)
        }
    }

    /**
     * Batch order follows HashMap iteration, not insertion; size 0 returns an empty list.
     */
    fun get(size: Int): List<ILOG> {
        if (size < 0) {
            throw RuntimeException("size = $size must >0!!!!")
        }
        val list: MutableList<ILOG> = ArrayList()
        if (logMemCacheMap.isEmpty()) {
            return list
        }
        var i = 0
        for (log in logMemCacheMap.values) {
            if (i >= size) {
                break
            }
            i++
            list.add(log)
        }
        remove(list)
        MessageLog.i("MonitorManager", "dump count >> $i")
        return list
    }

    fun size(): Int {
        return logMemCacheMap.size
    }

}
