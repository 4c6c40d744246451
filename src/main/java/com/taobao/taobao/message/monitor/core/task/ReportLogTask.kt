/*
 * Drains the shared upload cache one batch at a time. Each run takes up to 100 logs and hands them
 * to the uploader, then acts on the callback code. On success the processor drops the batch and is
 * asked to report again, so the cache empties batch by batch. On failure, or on an exception, the
 * batch is pushed back to be tried later.
 */
package com.taobao.taobao.message.monitor.core.task

import android.util.Log
import androidx.annotation.Keep
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.MonitorLogs
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.IMergeTask
import com.taobao.taobao.message.monitor.core.LogUploadMemCache
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.upload.ILogUpload

@Keep
class ReportLogTask<ILOG : ILog>(private val uploadMemCache: LogUploadMemCache<ILOG>,
                                 private val logUpload: ILogUpload<ILOG>,
                                 logProcessor: ILogProcessor<ILOG>) 
    : ILogTask<ILOG>(logProcessor), IMergeTask {

    override fun isMerge(task: IMergeTask): Boolean {
        // Any other report task counts as mergeable, whatever its log type.
        return task is ReportLogTask<*>
    }

    override fun execute() {
        // At most 100 logs per run; the rest wait for a later report.
        val logList: List<ILOG> = uploadMemCache.get(100)
        if (logList.isEmpty()) {
            MonitorLogs.log("MonitorManager", logProcessor.getProcessorName(), "uploadList is empty")
            return
        }
        try {
            // Codes other than 1000 and 2000 neither remove nor return the batch.
            logUpload.upload(logList) { code, uploadList ->
                when (code) {
                    1000 -> {
                        MessageLog.e("MonitorManager", logProcessor.getProcessorName(), "uploadAck success, size = ${uploadList.size}, remain = ${uploadMemCache.size()}")
                        logProcessor.remove(uploadList)
                        // 成功之后继续上报
                        logProcessor.report()
                    }
                    2000 -> {
                        // The remaining count adds this batch, since it is pushed back.
                        MessageLog.e("MonitorManager", logProcessor.getProcessorName(), "uploadAck failed, size = ${uploadList.size}, remain = ${uploadList.size + uploadMemCache.size()}")
                        logProcessor.pushBack(uploadList)
                    }
                }
            }
        } catch (e: Exception) {
            // Only exceptions raised while upload runs on this thread reach here; then the whole
            // fetched batch is returned.
            MessageLog.e("MonitorManager", logProcessor.getProcessorName(), Log.getStackTraceString(e))
            // 异常时把这批日志放回去
            logProcessor.pushBack(logList)
        }
    }

    override fun mergeTask(task: IMergeTask): Boolean {
        // Accepts every merge and only logs, because the batch is read from the shared cache at
        // execute time anyway.
        MessageLog.i("MonitorManager", logProcessor.getProcessorName(), "ReportLogTask mergeTask")
        return true
    }

}
