/*
 * Wraps an unbounded blocking deque of log tasks: producers append at the tail, one consumer
 * blocks on take, and both scans let a caller find a queued task to merge into.
 */
package com.taobao.taobao.message.monitor.core

import com.taobao.taobao.message.monitor.core.task.ILogTask
import com.taobao.taobao.message.monitor.model.ILog
import java.util.concurrent.LinkedBlockingDeque

class LogLinkedBlockingDeque<ILOG: ILog> {
    private val taskToExecute: LinkedBlockingDeque<ILogTask<ILOG>> = LinkedBlockingDeque()

    fun putLast(task: ILogTask<ILOG>) {
        taskToExecute.putLast(task)
    }

    fun take(): ILogTask<ILOG> {
        return taskToExecute.take()
    }

    /**
     * Visits tasks oldest first and stops at the first one for which action returns true.
     */
    fun forEachFromHead(action: (ILogTask<ILOG>)->Boolean) {
        taskToExecute.forEach {
            if (action.invoke(it)) {
                return
            }
        }
    }

    /**
     * Same, but newest first.
     */
    fun forEachFromTail(action: (ILogTask<ILOG>)->Boolean) {
        val descendingIterator = taskToExecute.descendingIterator()

        while(descendingIterator.hasNext()) {
            val next = descendingIterator.next()
            if (action.invoke(next)) {
                return
            }
        }
    }
}
