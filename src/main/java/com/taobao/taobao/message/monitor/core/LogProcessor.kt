/*
 * Turns record, report, drag and cleanup requests into tasks on one executor's queue, so work on
 * the log store, the in-memory upload cache and the uploader runs in queue order on a single
 * thread. The first request of any kind lazily starts that thread and queues an InitLogTask ahead
 * of its own task. record asks the executor to merge from the head, report from the tail, and
 * other requests are simply appended. Each task receives this processor, so it can schedule
 * follow-up work through the ILogProcessor callbacks.
 */
package com.taobao.taobao.message.monitor.core

import android.util.Log
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.task.CompensateColorReportTask
import com.taobao.taobao.message.monitor.core.task.DragLogTask
import com.taobao.taobao.message.monitor.core.task.ILogTask
import com.taobao.taobao.message.monitor.core.task.InitLogTask
import com.taobao.taobao.message.monitor.core.task.PushBackLogTask
import com.taobao.taobao.message.monitor.core.task.RecordForLocalMonitorLogTask
import com.taobao.taobao.message.monitor.core.task.RecordLogTask
import com.taobao.taobao.message.monitor.core.task.RemoveLogTask
import com.taobao.taobao.message.monitor.core.task.ReportLogTask
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILocalMonitorLogStore
import com.taobao.taobao.message.monitor.store.ILogStore
import com.taobao.taobao.message.monitor.upload.ILogUpload
import java.util.concurrent.atomic.AtomicBoolean

internal class LogProcessor<ILOG: ILog, IDRAGPARAM: IDragParam>(private val name: String,
                                                               private val logStore : ILogStore<ILOG, IDRAGPARAM>,
                                                               private val localMonitorLogStore : ILocalMonitorLogStore<ILOG>,
                                                               private val logUpload: ILogUpload<ILOG>) : ILogProcessor<ILOG> {
    /**
     * Volatile because unInit swaps in a new executor while other threads read this field to
     * enqueue.
     */
    @Volatile
    private var taskExecutor = LogTaskExecutor<ILOG>(name)
    /**
     * Shared by every task this processor creates; here it is only passed to task constructors,
     * never read directly.
     */
    private val memCache = LogUploadMemCache<ILOG>()
    private var isInit = AtomicBoolean(false)

    /**
     * Synchronized with unInit, so each executor's thread is started once and its init task is
     * queued before any caller's task.
     */
    @Synchronized
    private fun checkLazyInit() {
        if (isInit.get()) {
            return
        }
        taskExecutor.init()
        taskExecutor.putTaskLast(InitLogTask(logStore, memCache, this))
        isInit.set(true)
    }

    fun record(logList: List<ILOG>) {
        try {
            if (logList.isEmpty()) {
                return
            }
            checkLazyInit()
            // Copied to a new mutable list, so the queued task holds its own list that later
            // changes by the caller don't reach.
            taskExecutor.putTaskLast(RecordLogTask(logStore, memCache, logList.toMutableList(), this), MergeTaskMode.MERGE_FROM_HEAD)
            // A color log adds a report request after the record task is queued, so the report
            // runs after that record in queue order.
            if (logList.any { it.isColor() }) {
                report()
            }
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }
    }

    fun compensateColorReport(logList: List<ILOG>) {
        MessageLog.i("MonitorManager", "compensateColorReport")
        checkLazyInit()
        taskExecutor.putTaskLast(CompensateColorReportTask(logStore, memCache, logList, this))
    }

    fun recordForLocalMonitor(logList: List<ILOG>) {
        MessageLog.i("MonitorManager", "recordForLocalMonitor")
        checkLazyInit()
        taskExecutor.putTaskLast(RecordForLocalMonitorLogTask(this, logList.toMutableList(), localMonitorLogStore))
    }

    fun drag(dragParam: IDRAGPARAM) {
        checkLazyInit()
        taskExecutor.putTaskLast(DragLogTask(dragParam, logStore, logUpload, this))
    }

    override fun report() {
        checkLazyInit()
        taskExecutor.putTaskLast(ReportLogTask(memCache, logUpload, this), MergeTaskMode.MERGE_FROM_TAIL)
    }

    override fun pushBack(idList: List<ILOG>) {
        checkLazyInit()
        taskExecutor.putTaskLast(PushBackLogTask(memCache, idList, this))
    }

    override fun remove(idList: List<ILOG>) {
        checkLazyInit()
        taskExecutor.putTaskLast(RemoveLogTask<ILOG, IDRAGPARAM>(memCache, logStore, idList, this))
    }

    override fun putTask(task: ILogTask<ILOG>) {
        checkLazyInit()
        taskExecutor.putTaskLast(task)
    }

    /**
     * isInit is cleared before the shutdown task has run. A fresh executor replaces the stopped
     * one, so a later call starts a new Thread instead of the old one.
     */
    @Synchronized
    fun unInit() {
        // The shutdown task goes behind any pending tasks on the old executor, so those still run
        // on the old thread before it exits.
        taskExecutor.unInit(this)
        taskExecutor = LogTaskExecutor<ILOG>(name)
        isInit.set(false)
    }

    override fun getProcessorName(): String = name

}
