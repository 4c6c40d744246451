package com.taobao.taobao.message.monitor

import com.taobao.taobao.message.monitor.model.FullLinkLog
import com.taobao.taobao.message.monitor.store.LruLinkedList

/**
 * Keeps the latest full-link logs of the latest traces in memory, grouped by trace id, so a new
 * log finds the earlier steps of its trace.
 */
class LruFullLinkMemCache {
    private val traces = object : LinkedHashMap<String, LruLinkedList<FullLinkLog>>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, LruLinkedList<FullLinkLog>>?): Boolean {
            return size > MAX_TRACES
        }
    }

    /**
     * Adds the log to its trace and returns the cached logs of that trace, the new one included.
     */
    @Synchronized
    fun addFullLinkToMemCache(log: FullLinkLog): MutableList<FullLinkLog> {
        val list = traces.getOrPut(log.tcid) { LruLinkedList(MAX_LOGS_PER_TRACE) }
        list.add(log)
        return ArrayList(list)
    }

    companion object {
        private const val MAX_TRACES = 50
        private const val MAX_LOGS_PER_TRACE = 30
    }
}
