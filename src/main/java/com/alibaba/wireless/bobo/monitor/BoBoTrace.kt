/*
 * Keeps per-thread stopwatches keyed by name, measured with nanoTime. Each thread has its own map,
 * so a trace started on one thread cannot be seen from another. A slot holds either a start
 * timestamp or, after pauseTrace, an elapsed duration.
 */
package com.alibaba.wireless.bobo.monitor

object BoBoTrace {
    private val tracesLocal = object : ThreadLocal<LinkedHashMap<String, Long?>?>() {
        override fun initialValue(): LinkedHashMap<String, Long?> {
            return LinkedHashMap()
        }
    }

    /**
     * Starting a name that is already running returns its existing value and does not reset it.
     */
    fun startTrace(traceName: String): Long {
        val traces = tracesLocal.get()
        var localBeginTime = traces?.get(traceName)
        if (localBeginTime != null) {
            return localBeginTime
        }
        localBeginTime = System.nanoTime()
        traces?.put(traceName, localBeginTime)
        return localBeginTime
    }

    /**
     * Replaces the start time with the elapsed time so far. For example, started at 1000 and
     * paused at 1300 stores 300. Returns 0 if the name was never started.
     */
    fun pauseTrace(traceName: String): Long {
        val traces = tracesLocal.get()
        val localBeginTime = traces?.get(traceName)
        if (localBeginTime != null) {
            val curLocalTime = System.nanoTime()
            val takeTime = curLocalTime - localBeginTime
            traces?.put(traceName, takeTime)
            return takeTime
        }
        return 0
    }

    /**
     * Subtracting the stored elapsed time from now gives a shifted start, so paused time is
     * excluded. With 300 stored, resuming at 5000 stores 4700, and ending at 5100 returns 400.
     * With no entry, it stores the current time, like startTrace.
     */
    fun resumeTrace(traceName: String): Long {
        val traces = tracesLocal.get()
        val localBeginTime = traces?.get(traceName) ?: 0L
        val curLocalTime = System.nanoTime()
        val takeTime = curLocalTime - localBeginTime
        traces?.put(traceName, takeTime)
        return takeTime
    }

    /**
     * The clock is read before the lookup. The entry is removed so the name can be started again,
     * and 0 is returned if it was never started.
     */
    fun endTrace(traceName: String): Long {
        val curLocalTime = System.nanoTime()
        val traces = tracesLocal.get()
        val localBeginTime = traces?.get(traceName)
        if (localBeginTime != null) {
            val takeTime = curLocalTime - localBeginTime
            traces?.remove(traceName)
            return takeTime
        }
        return 0
    }

    const val EVENT_LIVE_INIT: String = "com.alibaba.wireless.live.LiveInit"
    const val EVENT_LIVE_LIVE_H5: String = "com.alibaba.wireless.live.LiveH5"
    const val EVENT_LIVE_LIVE_FIRST_RENDER: String = "com.alibaba.wireless.live.LiveFirstRender"
    const val EVENT_LIVE_SWITCH: String = "com.alibaba.wireless.live.LiveSwitch"
}
