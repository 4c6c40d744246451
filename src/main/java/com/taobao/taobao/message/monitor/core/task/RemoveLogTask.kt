/*
 * Removes a list of logs from both the upload memory cache and the store. The cache removal
 * happens once; dropData is then tried up to three times and stops at the first success. An empty
 * list returns before either removal, and a final dropData failure is neither logged nor reported.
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
class RemoveLogTask<ILOG : ILog, IDRAGPARAM : IDragParam>(private val uploadMemCache: LogUploadMemCache<ILOG>,
                                                          private val logStore: ILogStore<ILOG, IDRAGPARAM>,
                                                          private val logList: List<ILOG>,
                                                          logProcessor: ILogProcessor<ILOG>)
    : ILogTask<ILOG>(logProcessor) {
    override fun execute() {
        if (logList.isEmpty()) {
            MessageLog.e("MonitorManager", logProcessor.getProcessorName(), "logList is empty")
            return
        }
        MessageLog.i("MonitorManager", logProcessor.getProcessorName(), "removeLog(size = ${logList.size})")
        // The cache is cleared first, so the entries leave the cache even if every store attempt
        // fails.
        uploadMemCache.remove(logList)
        for (i in 0..2) {
            if (logStore.dropData(logList)) {
                break
            }
        }
    }
}
