/*
 * Writes the color state of a fixed list of logs back to the store, then hands the same list to
 * the upload memory cache. Each attempt builds one UpdateDataParam per log from its id, color key
 * and color flag and passes the whole batch to updateData.
 */
package com.taobao.taobao.message.monitor.core.task

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.LogUploadMemCache
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore
import com.taobao.taobao.message.monitor.store.UpdateDataParam

class CompensateColorReportTask<ILOG: ILog, IDRAGPARAM: IDragParam>(private val logStore: ILogStore<ILOG, IDRAGPARAM>,
                                                                    private val uploadMemCache: LogUploadMemCache<ILOG>,
                                                                    private val logList: List<ILOG>,
                                                                    logProcessor: ILogProcessor<ILOG>)
    : ILogTask<ILOG>(logProcessor) {
    override fun execute() {
        MessageLog.i("MonitorManager", "begin CompensateColorReportTask")
        var updated = false
        // The range 0..2 is inclusive, so there are at most three attempts, and the loop stops at
        // the first true from updateData.
        for(i in 0.. 2) {
            val params = ArrayList<UpdateDataParam>(logList.size)
            for(log in logList) {
                params.add(UpdateDataParam(log.logId(), log.getColorKey(), log.isColor()))
            }
            updated = logStore.updateData(params)
            if(updated) {
                break
            }
        }
        if(!updated) {
            MessageLog.e("MonitorManager", logProcessor.getProcessorName(), "update to DB error!!!")
        } else {
            MessageLog.e("MonitorManager", logProcessor.getProcessorName(), "update to DB success!!!")
        }
        // This runs whether or not any update attempt succeeded, so the logs reach the upload
        // cache even when updated stays false.
        uploadMemCache.put(logList)
    }
}
