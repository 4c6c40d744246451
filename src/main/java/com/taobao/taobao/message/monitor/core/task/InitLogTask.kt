/*
 * Start-up pass over the log store. It drops old data, then loads the entries still needing a
 * report, puts them into the upload cache and asks the processor to report. A dropOldData failure
 * is only logged and does not stop the load. When nothing is pending, no report is requested.
 */
package com.taobao.taobao.message.monitor.core.task

import androidx.annotation.Keep
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.LogUploadMemCache
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore

@Keep
class InitLogTask<ILOG : ILog, IDRAGPARAM : IDragParam>(private val logStore: ILogStore<ILOG, IDRAGPARAM>,
                                                        private val uploadMemCache: LogUploadMemCache<ILOG>,
                                                        logProcessor: ILogProcessor<ILOG>)
    : ILogTask<ILOG>(logProcessor) {
    override fun execute() {
        if (!logStore.dropOldData()) {
            MessageLog.e("MonitorManager", logProcessor.getProcessorName(), "dropOldData error")
        }
        val needReportData = logStore.getNeedReportDatas()
        if (!needReportData.isEmpty()) {
            MessageLog.e("MonitorManager", logProcessor.getProcessorName(), "needReportData(size = ${needReportData.size})")
            uploadMemCache.put(needReportData)
            // report is called after put, so the cache already holds the pending entries.
            logProcessor.report()
        }
    }
}
