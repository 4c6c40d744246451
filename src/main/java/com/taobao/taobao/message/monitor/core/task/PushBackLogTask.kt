/*
 * Puts a list of logs back into the upload memory cache and logs its size. It does not touch the
 * store and does not request a report itself.
 */
package com.taobao.taobao.message.monitor.core.task

import androidx.annotation.Keep
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.LogUploadMemCache
import com.taobao.taobao.message.monitor.model.ILog

@Keep
class PushBackLogTask<ILOG: ILog>(private val uploadMemCache: LogUploadMemCache<ILOG>,
                                  private val logList: List<ILOG>,
                                  logProcessor: ILogProcessor<ILOG>)
    : ILogTask<ILOG>(logProcessor) {
    override fun execute() {
        MessageLog.i("MonitorManager", logProcessor.getProcessorName(),"pushBack(size = ${logList.size})")
        uploadMemCache.put(logList)
    }
}
