/*
 * Turns three kinds of monitoring calls (error, full-link trace and dai monitor) into logs and
 * hands each kind to its own LogProcessor for recording. Each log is filled from the stored
 * MonitorConfig and the host's current state, then marked colored or not by that kind's color
 * center. init must run first: it builds the config and processors, sets hasInit, and then replays
 * the calls that were queued in per-kind wait lists while uninitialised. Full-link logs also pass
 * through an LRU memory cache, which supplies parent logs for delay calculation and earlier logs
 * for color compensation. unInit clears hasInit, so later calls queue again until the next init.
 */
package com.taobao.taobao.message.monitor

import android.util.Log
import com.taobao.message.kit.provider.DaiMonitorParam
import com.taobao.message.kit.provider.FullLinkParam
import com.taobao.message.kit.provider.MonitorErrorParam
import com.taobao.message.kit.provider.MonitorProvider
import com.taobao.message.kit.threadpool.Coordinator
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.color.DaiMonitorColorCenter
import com.taobao.taobao.message.monitor.color.FullLinkColorCenter
import com.taobao.taobao.message.monitor.color.MonitorErrorColorCenter
import com.taobao.taobao.message.monitor.core.LogProcessor
import com.taobao.taobao.message.monitor.export.FullLinkManager
import com.taobao.taobao.message.monitor.model.FullLinkDragParam
import com.taobao.taobao.message.monitor.model.FullLinkLog
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.MonitorLog
import com.taobao.taobao.message.monitor.store.DaiMonitorLocalMonitorLogStore
import com.taobao.taobao.message.monitor.store.DaiMonitorLogStore
import com.taobao.taobao.message.monitor.store.FullLinkLocalMonitorLogStore
import com.taobao.taobao.message.monitor.store.FullLinkLogStore
import com.taobao.taobao.message.monitor.store.MonitorErrorLocalMonitorLogStore
import com.taobao.taobao.message.monitor.store.MonitorLogStore
import com.taobao.taobao.message.monitor.upload.DaiMoniterLogUpload
import com.taobao.taobao.message.monitor.upload.FullLinkLogUpload
import com.taobao.taobao.message.monitor.upload.MonitorLogUpload
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Top-level constant in this package, so MonitorLogs, MonitorManagerInitWaitList and
 * TimeDelayCalculate also log under this tag.
 */
const val TAG = "MonitorManager"

/**
* Description:消息模块监控管理类，负责持久化监控数据、更新日志生命周期、上传日志给服务端
 */
object MonitorManager : MonitorProvider {

    /**
     * Each color center decides isColored for one log kind before that log is recorded.
     */
    private val monitorErrorColorCenter = MonitorErrorColorCenter()
    private val fullLinkColorCenter = FullLinkColorCenter()
    private val daiMoniterColorCenter = DaiMonitorColorCenter()
    
    private val timeDelayCalculate = TimeDelayCalculate()
    /**
     * addFullLinkToMemCache returns the cached full-link logs, which fullLink uses for delay
     * calculation and color compensation.
     */
    private val lruFullLinkMemCache = LruFullLinkMemCache()
    /**
     * Params received while hasInit is false, one list per entry point, replayed in order by init.
     */
    private val monitorErrorWaitList = MonitorManagerInitWaitList<MonitorErrorParam>()
    private val fullLinkWaitList = MonitorManagerInitWaitList<FullLinkParam>()
    private val fullLinkDragWaitList = MonitorManagerInitWaitList<com.taobao.message.kit.provider.FullLinkDragParam>()
    private val daiLinkWaitList = MonitorManagerInitWaitList<DaiMonitorParam>()
    
    private val hasInit = AtomicBoolean(false)

    /**
     * These lateinit fields are set only in init. Every entry point checks hasInit before reading
     * them, because reading them earlier would throw.
     */
    private lateinit var currentUserId: String
    private lateinit var monitorConfig: MonitorConfig

    private lateinit var monitorErrorProcessor: LogProcessor<MonitorLog, IDragParam>
    private lateinit var fullLinkProcessor: LogProcessor<FullLinkLog, FullLinkDragParam>
    private lateinit var daiLinkProcessor: LogProcessor<MonitorLog, IDragParam>

    private lateinit var hostApplication: IMonitorApplication

    /**
     * 初始化监控管理类
     */
    @JvmStatic
    fun init(hostApplication: IMonitorApplication, userId: String) {
        MessageLog.e("MonitorManager", "begin init-" + userId)

        // Assigned before the hasInit check, so a repeated init changes the fallback user id
        // without rebuilding config or processors.
        currentUserId = userId

        if (hasInit.get()) {
            MessageLog.e("MonitorManager", "has inited")
            return
        }

        Coordinator.addThreadSubscriber(FullLinkManager)
        monitorConfig = MonitorConfig(hostApplication.sdkVersion(), hostApplication.deviceId(),
                hostApplication.appKey(), hostApplication.appVersion(), hostApplication.osVersion(),
                hostApplication.deviceVersion())

        this.hostApplication = hostApplication

        monitorErrorProcessor = LogProcessor("monitorError", MonitorLogStore(), MonitorErrorLocalMonitorLogStore(), MonitorLogUpload())
        fullLinkProcessor = LogProcessor("fullLink", FullLinkLogStore(), FullLinkLocalMonitorLogStore(), FullLinkLogUpload())
        daiLinkProcessor = LogProcessor("daiLink", DaiMonitorLogStore(), DaiMonitorLocalMonitorLogStore(), DaiMoniterLogUpload())

        // Set before playback so that replayed calls take the normal path instead of being queued
        // again.
        hasInit.set(true)

        monitorErrorWaitList.playBack { monitorError(it) }
        fullLinkWaitList.playBack { fullLink(it) }
        fullLinkDragWaitList.playBack { fullLinkDrag(it) }
        daiLinkWaitList.playBack { daiMonitor(it) }

    }

    /**
     * 异常监控接口，可根据需要自定义错误码、错误信息、将扩展信息放在extInfo中
     */
    override fun monitorError(param: MonitorErrorParam) {
        if (!hasInit.get()) {
            MessageLog.e("MonitorManager", "monitorError has not init")
            monitorErrorWaitList.addToWaitList(param)
            return
        }

        MonitorLogs.log("MonitorManager", "monitorError($param)")
        // extInfo is added last, so any of its keys named errorCode, errorMsg or traceId overwrite
        // the values set above. For example, extInfo {"errorCode": "X"} replaces param.errorCode
        // with "X".
        val data = HashMap<String, Any>()
        data["errorCode"] = param.errorCode
        data["errorMsg"] = param.errorMsg
        if (param.traceId != null) {
            data["traceId"] = param.traceId!!
        }
        if (param.extInfo != null) {
            data.putAll(param.extInfo!!)
        }
        // A missing param.userId falls back to the user id from the latest init. Login, network,
        // mtop, accs and foreground are read from the host at the moment of this call.
        val monitorErrorLog = MonitorLog(
                MonitorUtil.uuidGenerator(),
                param.timeStamp,
                2,
                param.userId ?: currentUserId, param.module, param.point,
                data,
                monitorConfig.deviceId, monitorConfig.appKey, monitorConfig.appVersion, monitorConfig.sdkVersion,
                monitorConfig.osVersion, monitorConfig.deviceVersion,
                hostApplication.login(), hostApplication.network(), MonitorUtil.getMonitorEnvType(),
                hostApplication.mtop(), hostApplication.accs(), hostApplication.foreground()
        )
        // Coloring is decided before record, so the processor receives the log already marked.
        monitorErrorLog.isColored = monitorErrorColorCenter.isColored(monitorErrorLog)
        monitorErrorProcessor.record(mutableListOf(monitorErrorLog))

        // A second copy for local monitoring is kept only in debug or message-module-debug mode.
        if (Env.isDebug() || Env.isMessageModuleDebug()) {
            monitorErrorProcessor.recordForLocalMonitor(mutableListOf(monitorErrorLog))
        }
    }

    /**
     * 链路跟踪
     */
    override fun fullLink(param: FullLinkParam) {
        // Any throwable from building, caching or recording is logged with its stack trace and is
        // not passed on to the caller.
        try {
            if (!hasInit.get()) {
                MessageLog.e("MonitorManager", "fullLink has not init")
                fullLinkWaitList.addToWaitList(param)
                return
            }

            MessageLog.e("MonitorManager", "fullLink($param)")
            // direction defaults to 0, and sdkVersion falls back to the configured SDK version
            // when the param has none.
            val fullLinkLog = FullLinkLog(
                    MonitorUtil.uuidGenerator(),
                    param.typeId,
                    param.userId ?: currentUserId,
                    param.traceId,
                    param.serverId,
                    param.traceType,
                    param.subTraceType,
                    param.stepId,
                    param.parentStepId,
                    param.code,
                    param.direction ?: 0,
                    param.sdkVersion ?: monitorConfig.sdkVersion,
                    monitorConfig.deviceId, monitorConfig.appKey, monitorConfig.appVersion,
                    param.timeStamp,
                    param.ext,
                    param.tileExt
            )
            fullLinkLog.isColored = fullLinkColorCenter.isColored(fullLinkLog)

            // The log is cached before the delay is calculated. TimeDelayCalculate searches the
            // returned list for the entry whose stepId equals this log's parent.
            val memLog = lruFullLinkMemCache.addFullLinkToMemCache(fullLinkLog)
            timeDelayCalculate.calculate(fullLinkLog, memLog)

            // A colored log colors the uncolored logs already in the cache and reports them again.
            // For example, with cached A (uncolored) and B (colored), a colored C marks only A and
            // sends [A] to compensateColorReport.
            if (fullLinkLog.isColored) {
                if (memLog.any { !it.isColored }) {
                    val needColoredLog = memLog.filter { !it.isColored }
                    for (item in needColoredLog) {
                        item.isColored = true
                    }
                    fullLinkProcessor.compensateColorReport(needColoredLog)
                }
            }

            // Caching and color compensation above happen even when persistence is off; only
            // record depends on needPersistence.
            if(param.needPersistence) {
                fullLinkProcessor.record(mutableListOf(fullLinkLog))
            }

            if (param.needLocalMonitor
                    && (Env.isMessageModuleDebug() || Env.isDebug())) {
                fullLinkProcessor.recordForLocalMonitor(mutableListOf(fullLinkLog))
            }
        } catch (e: Throwable) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }
    }

    @JvmStatic
    fun fullLinkDrag(param: com.taobao.message.kit.provider.FullLinkDragParam) {
        // A drag request without userId, or made before init, is queued instead of dragged. No shown
        // code replays fullLinkDragWaitList except init, and there the same param, still without a
        // userId, is queued again.
        if (param.userId == null || !hasInit.get()) {
            MessageLog.e("MonitorManager", "fullLinkDrag param invalid, param = $param")
            fullLinkDragWaitList.addToWaitList(param)
            return
        }

        // userId is known to be non-null here because of the check above. The kit param is
        // converted into the monitor's own FullLinkDragParam.
        val dragParam = FullLinkDragParam(param.typeId, param.traceType, param.userId,
                param.startTime, param.endTime, param.notifyId)
        fullLinkProcessor.drag(dragParam)
    }


    /**
     * 监控管理类释放资源接口
     */
    @JvmStatic
    fun unInit(userId: String) {
        // Must follow init, because the processors are lateinit. After hasInit is cleared, calls
        // queue again, and the next init rebuilds all three processors.
        MessageLog.e("MonitorManager", "unInit-" + userId)

        monitorErrorProcessor.unInit()
        fullLinkProcessor.unInit()

        hasInit.set(false)
    }

    /**
     * 带监控接口，可根据需要自定义错误码、错误信息、将扩展信息放在extInfo中
     */
    override fun daiMonitor(param: DaiMonitorParam) {
        if (!hasInit.get()) {
            MessageLog.e("MonitorManager", "daiLink has not init")
            daiLinkWaitList.addToWaitList(param)
            return
        }

        // Builds the same data map and MonitorLog as monitorError, but uses the dai color center
        // and daiLinkProcessor.
        MonitorLogs.log("MonitorManager", "daiLink($param)")
        val data = HashMap<String, Any>()
        data["errorCode"] = param.errorCode
        data["errorMsg"] = param.errorMsg
        if (param.traceId != null) {
            data["traceId"] = param.traceId!!
        }
        if (param.extInfo != null) {
            data.putAll(param.extInfo!!)
        }
        val daiMonitorLog = MonitorLog(
                MonitorUtil.uuidGenerator(),
                param.timeStamp,
                2,
                param.userId ?: currentUserId, param.module, param.point,
                data,
                monitorConfig.deviceId, monitorConfig.appKey, monitorConfig.appVersion, monitorConfig.sdkVersion,
                monitorConfig.osVersion, monitorConfig.deviceVersion,
                hostApplication.login(), hostApplication.network(), MonitorUtil.getMonitorEnvType(),
                hostApplication.mtop(), hostApplication.accs(), hostApplication.foreground()
        )
        daiMonitorLog.isColored = daiMoniterColorCenter.isColored(daiMonitorLog)
        daiLinkProcessor.record(mutableListOf(daiMonitorLog))

        if (Env.isDebug() || Env.isMessageModuleDebug()) {
            daiLinkProcessor.recordForLocalMonitor(mutableListOf(daiMonitorLog))
        }
    }

}
