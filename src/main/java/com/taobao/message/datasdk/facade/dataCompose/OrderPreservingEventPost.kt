/*
 * Delivers versioned events to postImpl in ascending version order. An event one past the cursor
 * is posted at once, then any consecutively numbered events parked in waitingMap are drained after
 * it. A later version is parked and force-posted after 1.5 seconds if it is still waiting.
 * Versions come from generateEventVersion and start at 1.
 */
package com.taobao.message.datasdk.facade.dataCompose

import com.alibaba.analytics.AnalyticsMgr
import com.taobao.message.datasdk.facade.IDataSDKLifecycle
import com.taobao.message.kit.util.MessageLog
import java.util.LinkedHashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicLong

class OrderPreservingEventPost(
    private val name: String,
    private val postImpl: (OrderPreservingEvent<out Any?>) -> Unit,
    private val excutor : ScheduledExecutorService
) : IDataSDKLifecycle {
    /**
     * Holds parked events keyed by version until the gap below them fills. Either the drain loop
     * or the timeout removes an entry.
     */
    private val waitingMap = LinkedHashMap<Long, OrderPreservingEvent<out Any?>>()
    /**
     * Highest version treated as delivered. An event posts in order only when its version equals
     * this plus one.
     */
    private var versionCursor = 0L
    private val versionSeed = AtomicLong(0L)

    override fun init() {

    }

    /**
     * The first call returns 1, which matches the initial cursor of 0, so the first generated
     * version posts immediately.
     */
    fun generateEventVersion() : Long {
        return versionSeed.addAndGet(1L)
    }

    fun postEvent(event : OrderPreservingEvent<out Any?>) {
        if(event.version == versionCursor + 1) {
            MessageLog.i(name, "event is continuous, cursor = $versionCursor, " +
                    "event.version = ${event.version}")
            postImpl.invoke(event)
            // Example: cursor 2, with 4 and 5 parked. Posting 3 moves the cursor to 3, the loop
            // posts 4 and 5, then stops at 6 with the cursor at 5.
            var cursor = event.version
            versionCursor++
            while(true) {
                cursor++
                if(waitingMap.containsKey(cursor)) {
                    MessageLog.i(name, "go through the  waitingMap, post version = $cursor")
                    postImpl.invoke(waitingMap.get(cursor)!!)
                    waitingMap.remove(cursor)
                    versionCursor++
                } else {
                    break
                }
            }

        } else if(event.version <= versionCursor) {
            /**
             * 应该不存在 小于 cursor 的 version
             */
            MessageLog.e(name, "error occur, cursor = $versionCursor, event.version = ${event.version}")
            // Stale or duplicate versions are still posted, out of order, and the cursor does not
            // change.
            postImpl.invoke(event)
        } else {
            MessageLog.e(name, "event is not continuous, cursor = $versionCursor, " +
                    "event.version = ${event.version}")/**
             * 之前的某个事件未完成，等1.5s 超时
             */
            waitingMap.put(event.version, event)
            AnalyticsMgr.handler.postDelayed(Runnable {
                if (waitingMap.containsKey(event.version)) {
                    /**
                     * 超时还没有执行，强制消费
                     */
                    MessageLog.e(name, "event is still not consume, error occur, cursor = $versionCursor, event.version = ${event.version}")
                    postImpl.invoke(event)
                    waitingMap.remove(event.version)
                    // Moves the cursor to this version, so any lower versions still missing will
                    // later arrive as stale and take the error branch.
                    versionCursor = event.version
                }
            }, 1500)
        }
    }

    override fun unInit() {

    }

}
