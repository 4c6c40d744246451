/*
 * Keeps recent monitor logs in memory only and writes nothing to the database. Full-link logs are
 * grouped by a FullLinkCacheKey built from typeId, usrId, tctp and stctp, and each group is an
 * LruLinkedList built with 200. An Android LruCache holds at most 20 groups and evicts the least
 * recently used one. Monitor-error logs go into one shared list.
 */
package com.taobao.taobao.message.monitor.store

import android.util.LruCache
import com.taobao.taobao.message.monitor.model.FullLinkLog
import com.taobao.taobao.message.monitor.model.MonitorLog

object LocalMonitorLogStorage {
    private val fullLinkMemCache = LruCache<FullLinkCacheKey, LruLinkedList<FullLinkLog>>(
        20)
    /**
     * 监控错误缓存数据
     *
     */
    private val monitorErrorMemCache = LruLinkedList<MonitorLog>(200)
    private val daiMonitorMemChat = LruLinkedList<MonitorLog>(200)

    fun recordForMonitorError(logList: List<MonitorLog>) {
        logList.forEach { log ->
            recordForMonitorError(log)
        }
    }

    private fun recordForMonitorError(log: MonitorLog) {
        monitorErrorMemCache.add(log)
    }

    fun recordForFullLink(logList: List<FullLinkLog>) {
        logList.forEach { log ->
            recordForFullLink(log)
        }
    }

    private fun recordForFullLink(log: FullLinkLog) {
        val key = FullLinkCacheKey(log.typeId, log.usrId, log.tctp, log.stctp)
        // get marks this key as the most recently used, so groups that keep receiving logs are the
        // last to be evicted.
        var linklist = fullLinkMemCache.get(key)
        if (linklist == null) {
            linklist = LruLinkedList(200)
            fullLinkMemCache.put(key, linklist)
        }
        linklist.add(log)
    }

    /**
     * Copies each group into a new mutable list, so callers can read or change it without touching
     * the cache. LruCache.snapshot orders entries from least to most recently accessed, and
     * LinkedHashMap keeps that order.
     */
    fun snapshotForFullLink(): Map<FullLinkCacheKey, MutableList<FullLinkLog>> {
        val snapshot = LinkedHashMap<FullLinkCacheKey, MutableList<FullLinkLog>>()
        fullLinkMemCache.snapshot().forEach { (key, value) ->
            snapshot[key] = value.toMutableList()
        }
        return snapshot
    }

    fun recordForDaiMoniter(logList: List<MonitorLog>) {
        logList.forEach { log ->
            recordForMonitorError(log)
        }
    }

    private fun recordForDaiMoniter(log: MonitorLog) {
        monitorErrorMemCache.add(log)
    }
}
