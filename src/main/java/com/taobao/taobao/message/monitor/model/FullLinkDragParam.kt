/*
 * Holds immutable parameters behind IDragParam; the two overrides return userId and the nullable
 * notifyId unchanged, other fields stay plain properties.
 */
package com.taobao.taobao.message.monitor.model

class FullLinkDragParam(val typeId: Int,
                        val traceType: String?,
                        val userId:String,
                        val startTime: Long,
                        val endTime: Long,
                        val notifyId: String?) : IDragParam {
    override fun getUid(): String {
        return userId
    }

    override fun notifyId(): String? {
        return notifyId
    }

}
