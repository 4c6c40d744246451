/*
 * Base for helpers that make one id per call and mark a flow for tracing when the user or that id
 * passes a colour check. Subclasses pass caller extras through traceIdColored, which adds the
 * marked id under trace_id.
 */
package com.taobao.taobao.message.monitor.helper

import com.taobao.taobao.message.monitor.MonitorUtil
import com.taobao.taobao.message.monitor.color.TraceIdFullLinkColorStrategy
import com.taobao.taobao.message.monitor.color.WhiteListColorStrategy

abstract class AbsFullLinkHelper(protected val userId: String) {

    /**
     * 根据白名单或抽样规则，标记是否需要进行性能埋点
     */
    protected fun isColored(traceId: String): Boolean {
        // Either check alone is enough to mark the flow.
        return WhiteListColorStrategy.isWhiteListColored(userId) || TraceIdFullLinkColorStrategy.isTraceIdColored(traceId)
    }

    /**
     * 生成traceId，并为添加性能埋点标记
     */
    protected fun traceIdColored(extInfo: Map<String, Any>?): Map<String, Any> {
        val generatedTraceId = MonitorUtil.uuidGenerator()
        val isColored = isColored(generatedTraceId)
        // When not marked, the caller's map is returned as it is, not copied, and a null map
        // becomes a new empty one.
        return if (!isColored) {
            extInfo ?: mutableMapOf()
        } else {
            // Builds a new map so the caller's extras are left unchanged when trace_id is added.
            val result = mutableMapOf<String, Any>()
            extInfo?.let {
                result.putAll(it)
            }
            result["trace_id"] = "_$generatedTraceId"
            result
        }
    }
}
