/*
 * Records the steps of a traced link and carries its context between them. A first step builds a
 * context with a new trace id and reports with previous step "-1". It stores the context in a
 * thread-local and, if given, in the caller's map. Later steps find that context, report the
 * stored previous step id and move it forward. As a thread-pool subscriber, it copies the
 * submitting thread's context onto each runnable and restores it before the runnable runs.
 */
package com.taobao.taobao.message.monitor.export

import com.taobao.message.kit.provider.FullLinkParam
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.threadpool.CoordinatorThreadSubscriber
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.MonitorManager
import com.taobao.taobao.message.monitor.export.model.FirstStepFullLinkParam
import com.taobao.taobao.message.monitor.export.model.NormalStepFullLinkParam
import com.taobao.taobao.message.monitor.helper.TraceIdGenerateHelper
import java.util.Collections

object FullLinkManager: CoordinatorThreadSubscriber {
    private const val FULL_LINK_CONTEXT_KEY = "message_monitor_full_link_context_key"
    /**
     * The current link for each thread; steps fall back to it when no caller map holds one.
     */
    private val threadLocalContext = ThreadLocal<FullLinkContext>()
    /**
     * Holds the context captured for a runnable until it starts. The map is synchronized because
     * capture and execution may run on different threads.
     */
    private val runnableContextCache: MutableMap<BaseRunnable, FullLinkContext> = Collections.synchronizedMap(linkedMapOf())

    @JvmStatic
    fun firstStepFullLink(param: FirstStepFullLinkParam, callContext: MutableMap<String, Any>?) {
        var context = FullLinkContext()
        context.typeId = param.typeId
        context.traceType = param.traceType
        context.subTraceType = param.subTraceType
        context.traceId = TraceIdGenerateHelper(param.userId).getTraceId()
        context.lastStepId = param.stepId
        context.userId = param.userId
        context.needPersistence = param.needPersistence
        context.needLocalMonitor = param.needLocalMonitor

        // The same object goes into both places, so a later lastStepId update is seen through
        // either one.
        threadLocalContext.set(context)
        callContext?.put(FULL_LINK_CONTEXT_KEY, context)

        // A first step has no parent, so "-1" is the previous step id and the code is fixed to
        // "1000".
        val fullLinkParam = FullLinkParam.Builder(param.typeId, context.traceId,
                param.traceType, param.subTraceType, param.stepId, "-1", "1000", 0)
                .userId(param.userId)
                .needPersistence(context.needPersistence)
                .needLocalMonitor(context.needLocalMonitor)
                .ext(param.ext)
                .tileExt(param.tileExt)
                .build()
        MonitorManager.fullLink(fullLinkParam)
    }

    @JvmStatic
    fun firstStepFullLink(param: FirstStepFullLinkParam) {
        firstStepFullLink(param, null)
    }

    @JvmStatic
    fun normalStepFullLink(param: NormalStepFullLinkParam, callContext: MutableMap<String, Any>?) {
        // Without a context from a first step on this thread or in the map, the step is only
        // logged and dropped.
        val context = getFullLinkContext(callContext)
        if (context == null) {
            MessageLog.e("MonitorManager", "context is null!!!")
            return
        }

        val normalTileExt:MutableMap<String, Any> = mutableMapOf()

        // desc 放置在 tileExt 当中
        if (param.desc != null) {
            normalTileExt["desc"] = param.desc
        }
        if (param.tileExt != null) {
            // These entries are added after desc, so a "desc" key in tileExt overrides param.desc.
            normalTileExt.putAll(param.tileExt!!)
        }

        val fullLinkParam = FullLinkParam.Builder(context.typeId, context.traceId,
                context.traceType, context.subTraceType, param.stepId, context.lastStepId, param.code,0)
                .userId(context.userId)
                .needPersistence(context.needPersistence)
                .needLocalMonitor(context.needLocalMonitor)
                .ext(param.ext)
                .tileExt(normalTileExt)
                .build()
        MonitorManager.fullLink(fullLinkParam)

        // Example: after first step "A", step "B" reports "A" as its previous step and then
        // becomes the previous step for the next one.
        context.lastStepId = param.stepId

        // code 不是成功时，清除链路上下文
        if ("1000" != param.code) {
            // Any code other than "1000" ends the link on this thread and in the map. Following
            // steps find no context until a new first step.
            MessageLog.i("MonitorManager", "param.code = ${param.code}, begin remove FULL_LINK_CONTEXT_KEY")
            threadLocalContext.remove()
            callContext?.remove(FULL_LINK_CONTEXT_KEY)
        }
    }

    @JvmStatic
    fun normalStepFullLink(param: NormalStepFullLinkParam) {
        normalStepFullLink(param, null)
    }

    /**
     * Looks in the caller map first, then the thread-local. A map value of another type makes the
     * cast throw ClassCastException.
     */
    private fun getFullLinkContext(callContext: MutableMap<String, Any>?): FullLinkContext? {
        var context:FullLinkContext? = null
        if (callContext != null) {
            context = callContext[FULL_LINK_CONTEXT_KEY] as FullLinkContext?
        }
        // callContext 中没有时，从 threadLocal 当中取
        if (context == null) {
            context = threadLocalContext.get()
            if (context == null) {
                return null
            }
            // Copies the thread-local context into the map, so later steps given this map find it
            // directly.
            callContext?.put(FULL_LINK_CONTEXT_KEY, context)
        }
        return context
    }

    override fun runnableInit(runnable: BaseRunnable) {
        // Captures the calling thread's current context for this runnable, if there is one.
        var context = threadLocalContext.get()
        if (null != context) {
            runnableContextCache[runnable] = context
            MessageLog.i("BaseRunnable", "threadLocal contains fullLinkContext, runnableContextCache.size = ${runnableContextCache.size}")
        }
    }

    override fun beforeExecute(runnable: BaseRunnable) {
        // Moves the captured context onto the executing thread; removing the entry means each
        // capture is used once.
        val context = runnableContextCache.remove(runnable)
        if (context != null) {
            threadLocalContext.set(context)
            MessageLog.i("BaseRunnable", "runnableContextCache contains fullLinkContext, runnableContextCache.size = ${runnableContextCache.size}")
        } else {
            // Clears anything a previous runnable left on this thread, so a runnable with no
            // captured context starts with none.
            threadLocalContext.remove()
        }
    }
}
