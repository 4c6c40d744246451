/*
 * Uploads the stored logs selected by a drag parameter in pages of up to 100 and reports progress
 * to the server with notify requests. The logs are loaded once, when the task is built. Each
 * execute uploads the first page. The upload callback removes the uploaded entries on code 1000 or
 * counts an error on code 2000, then puts this same task back on the processor until errors pass
 * three. The first execute sends a receive event; if the list is empty then, it also sends an
 * empty event and stops.
 */
package com.taobao.taobao.message.monitor.core.task

import android.util.Log
import androidx.annotation.Keep
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.tao.remotebusiness.IRemoteListener
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.mtop.MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceRequest
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore
import com.taobao.taobao.message.monitor.upload.ILogUpload
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse

@Keep
class DragLogTask<ILOG : ILog, IDRAGPARAM : IDragParam>(private val dragParam: IDRAGPARAM,
                                                        logStore: ILogStore<ILOG, IDRAGPARAM>,
                                                        private val logUpload: ILogUpload<ILOG>,
                                                        logProcessor: ILogProcessor<ILOG>)
    : ILogTask<ILOG>(logProcessor) {

    /**
     * This is loaded from the store only at construction, not on each run, and kept as a mutable
     * copy so uploaded entries can be removed across re-queued runs.
     */
    private val dragLogs: MutableList<ILOG> = logStore.getDragDatas(dragParam).toMutableList()
    /**
     * This is true only until the first execute, so each task instance sends the receive event
     * once.
     */
    private var isFirst = true
    private var errorCount = 0

    override fun execute() {
        if (isFirst) {
            notifyServer(EVENT_TYPE_RECEIVE)
            isFirst = false
            if (dragLogs.isEmpty()) {
                notifyServer(EVENT_TYPE_EMPTY)
                return
            }
        }
        // This is reached on a re-queued run after every page has been removed, so success is
        // reported and the task is not queued again.
        if (dragLogs.isEmpty()) {
            //推送成功回调
            MessageLog.e("MonitorManager", logProcessor.getProcessorName(), "dragLogs is empty")
            notifyServer(EVENT_TYPE_SUCCESS)
            return
        }
        val pageLogs = getPageLogs()
        // The callback, not execute, decides whether the task runs again.
        logUpload.upload(pageLogs) { code: Int, datas: List<ILOG> ->
            when (code) {
                1000 -> {
                    //成功
                    MessageLog.e("MonitorManager", logProcessor.getProcessorName(),
                            "upload success, total = ${dragLogs.size}, uploadPart=${datas.size}" )
                    // Removing the uploaded entries means the next run's page starts from what
                    // remains.
                    dragLogs.removeAll(datas)
                }
                2000 -> {
                    //失败
                    errorCount++
                    MessageLog.e("MonitorManager", logProcessor.getProcessorName(),
                            "upload failed, total = ${dragLogs.size}, errorCount = $errorCount" )
                }
            }
            // Any code other than 1000 or 2000 also re-queues without counting. errorCount is
            // never reset, so it counts total failures, not consecutive ones: failures one to
            // three re-queue, and the fourth sends the error event and ends the loop.
            if (errorCount <= 3) {
                //循环上传
                logProcessor.putTask(this)
            } else {
                //推送失败回调
                notifyServer(EVENT_TYPE_ERROR)
            }
        }
    }

    private fun getPageLogs(): MutableList<ILOG> {
        // This caps the page at 100; for example, 250 logs give a page of 100 and 40 logs give a
        // page of 40.
        val dataSize = if (dragLogs.size > 100) 100 else dragLogs.size
        // subList returns a view backed by dragLogs, not a separate list.
        return dragLogs.subList(0, dataSize)

    }

    /**
     * Sends one notify request with the event type, the notifyId when it is present, and the drag
     * parameter's uid as a Long. The listener only logs the outcome, and any exception is logged
     * and swallowed, so a failed notify never changes the upload flow.
     */
    private fun notifyServer(eventType: String) {
        try {
            val request = MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceRequest()
            request.setEventType(eventType)
            val notifyId = dragParam.notifyId()
            if (notifyId != null) {
                request.setNotifyId(notifyId)
            }
            val business = CMRemoteBusiness.build(Env.getApplication(), request, Env.getTTID(), dragParam.getUid().toLong())
            business.registerListener(object : IRemoteListener {
                override fun onSuccess(requestType: Int, response: MtopResponse?, outDo: BaseOutDo?, context: Any?) {
                    MessageLog.e("MonitorManager", "notify success")
                }

                override fun onError(requestType: Int, response: MtopResponse?, context: Any?) {
                    MessageLog.e("MonitorManager", "notify error")
                }

            })
            business.startRequest()
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }
    }

    /**
     * These are the event type strings for the notify request: receive, success, error and empty.
     */
    companion object {
        private const val EVENT_TYPE_RECEIVE = "1"
        private const val EVENT_TYPE_SUCCESS = "2"
        private const val EVENT_TYPE_ERROR = "3"
        private const val EVENT_TYPE_EMPTY = "4"
    }
}
