/*
 * Makes a standalone trace id and adds a leading underscore when it is marked, the same form
 * traceIdColored stores under trace_id.
 */
package com.taobao.taobao.message.monitor.helper

import com.taobao.taobao.message.monitor.MonitorUtil

class TraceIdGenerateHelper(userId: String) : AbsFullLinkHelper(userId) {

    /**
     * 生成traceId，需要埋点时加"_"前缀
     */
    fun getTraceId(): String {
        // The id that is checked is the one returned, so the prefix always matches the check.
        val generatedTraceId = MonitorUtil.uuidGenerator()
        val isColored = isColored(generatedTraceId)
        return if (!isColored) {
            generatedTraceId
        } else {
            "_$generatedTraceId"
        }
    }
}
