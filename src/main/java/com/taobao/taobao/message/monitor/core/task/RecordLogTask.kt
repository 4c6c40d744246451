/*
 * Writes a batch of logs to the store and pushes the color-flagged ones to the upload cache. Other
 * RecordLogTask instances can be merged in through mergeTask, which appends their logs to this
 * task's list until execute starts. Both methods are synchronized on the task, so a merge cannot
 * interleave with a run. Color logs enter the cache before the store write, and report is
 * requested whenever the cache is non-empty afterwards.
 */
package com.taobao.taobao.message.monitor.core.task

import androidx.annotation.Keep
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.MonitorLogs
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.IMergeTask
import com.taobao.taobao.message.monitor.core.LogUploadMemCache
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore

@Keep
class RecordLogTask<ILOG : ILog, IDRAGPARAM : IDragParam>(
    private val logStore: ILogStore<ILOG, IDRAGPARAM>,
    private val uploadMemCache: LogUploadMemCache<ILOG>,
    private val logList: MutableList<ILOG>,
    logProcessor: ILogProcessor<ILOG>
) :
    ILogTask<ILOG>(logProcessor), IMergeTask {


    /**
     * This is set at the start of execute and never cleared, so one run closes the task to merges
     * for good.
     */
    private var isExecute = false

    @Synchronized
    override fun execute() {
        isExecute = true
        // An empty list returns before any cache, store or report call, but isExecute is already
        // true.
        if (logList.isEmpty()) {
            MessageLog.e("MonitorManager", logProcessor.getProcessorName(), "logList is empty")
            return
        }

        val colorLogs = ArrayList<ILOG>()
        for (log in logList) {
            if (log.isColor()) {
                colorLogs.add(log)
            }
        }
        if (colorLogs.isNotEmpty()) {
            //added to uploadMemCache data
            MonitorLogs.log("MonitorManager",
                logProcessor.getProcessorName(),
                "addToUploadMemCache(size = ${colorLogs.size})"
            )
            uploadMemCache.put(colorLogs)
        }
        var result = false
        // There are up to three recordData attempts with the whole list, stopping at the first
        // success.
        for (i in 0..2) {
            MonitorLogs.log("MonitorManager",
                logProcessor.getProcessorName(),
                "begin logStore.recordData(size = ${logList.size})"
            )
            result = logStore.recordData(logList)
            if (result) {
                break
            }
        }
        if (!result) {
            MessageLog.e("MonitorManager", logProcessor.getProcessorName(), "record To DB error!!!!")
        } else {
            MessageLog.e("MonitorManager", logProcessor.getProcessorName(), "record To DB success~~~~")
        }
        // This checks the whole cache, so entries put there by other tasks also trigger a report
        // even when this batch had no color logs.
        if (uploadMemCache.size() > 0) {
            logProcessor.report()
        }
    }

    /**
     * Any RecordLogTask qualifies, whatever its type arguments.
     */
    override fun isMerge(task: IMergeTask): Boolean {
        return task is RecordLogTask<*,*>
    }

    @Synchronized
    override fun mergeTask(task: IMergeTask): Boolean {
        if (isExecute) {
            MessageLog.e("MonitorManager", "mergeTask but isExecute = true")
            return false
        }
        MessageLog.i("MonitorManager", logProcessor.getProcessorName(), "recordLogTask mergeTask begin")
        if (task is RecordLogTask<*, *>) {
            val mergeTask = task as RecordLogTask<ILOG, IDRAGPARAM>
            val beginSize = logList.size
            logList.addAll(mergeTask.logList)
            MonitorLogs.log("MonitorManager",
                logProcessor.getProcessorName(),
                "recordLogTask mergeTask finish, beginSize = $beginSize, afterSize = ${logList.size}"
            )
            return true
        } else {
            if (Env.isDebug()) {
                throw RuntimeException("task is not RecordLogTask, task = $task")
            }
        }
        return false
    }


}
