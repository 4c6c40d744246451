/*
 * Runs log tasks one at a time on a dedicated thread fed by a blocking deque, and can fold a new
 * task into one already queued instead of appending it. Each instance can be started only once,
 * because init starts its single Thread object.
 */
package com.taobao.taobao.message.monitor.core

import com.taobao.taobao.message.monitor.MonitorLogs
import com.taobao.taobao.message.monitor.core.task.ILogTask
import com.taobao.taobao.message.monitor.core.task.ShutdownLogTask
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.message.kit.util.MessageLog

internal class LogTaskExecutor<ILOG: ILog>(private val name: String) {
    /**
     * The runnable reads blockingDeque only when it runs, so declaring the deque after the thread
     * works as long as init comes after construction.
     */
    private val singleThread: Thread = Thread(object : Runnable {
        override fun run() {
            // runs queued tasks until one with flag 2 (shutdown) is taken
            var task: ILogTask<ILOG>? = blockingDeque.take()
            while (task != null && task.taskFlag != 2) {
                task.run()
                task = blockingDeque.take()
            }
        }
    })
    private val blockingDeque: LogLinkedBlockingDeque<ILOG> = LogLinkedBlockingDeque()

    fun init() {
        singleThread.start()
    }

    fun unInit(logProcessor: ILogProcessor<ILOG>) {
        putTaskLast(ShutdownLogTask(logProcessor))
    }

    /**
     * Example: with MERGE_FROM_TAIL and a queued task whose mergeTask accepts the new one, nothing
     * is appended; with NONE the task is always appended.
     */
    fun putTaskLast(task: ILogTask<ILOG>, mergeMode: MergeTaskMode = MergeTaskMode.NONE) {
        MonitorLogs.log("MonitorManager", name, "putTaskLast($task, $mergeMode)")
        val b = mergeTask(task, mergeMode)
        if (!b) {
            blockingDeque.putLast(task)
        }
    }

    private fun mergeTask(task: ILogTask<ILOG>, mergeMode: MergeTaskMode): Boolean {
        if (task !is IMergeTask) {
            return false
        }
        var isMerged = false
        // Returning true stops the scan; a task whose isMerge matches but whose mergeTask refuses
        // lets the scan go on.
        val action: (ILogTask<ILOG>) -> Boolean =
                { it ->
                    var ok = false
                    if(it is IMergeTask) {
                        if (it.isMerge(task)) {
                            MessageLog.i("MonitorManager", "begin mergeTask: $it.mergeTask($task)")
                            ok = it.mergeTask(task)
                            if (ok) {
                                isMerged = true
                            }
                        }
                    }
                    ok
                }

        when (mergeMode) {
            MergeTaskMode.NONE -> return false
            MergeTaskMode.MERGE_FROM_HEAD -> blockingDeque.forEachFromHead(action)
            MergeTaskMode.MERGE_FROM_TAIL -> blockingDeque.forEachFromTail(action)
            else -> {}
        }

        return isMerged
    }


}
