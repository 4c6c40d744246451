package com.taobao.taobao.message.monitor.model

/**
 * Which user's stored logs a drag (server-requested upload) asks for.
 */
interface IDragParam {
    fun getUid(): String
    fun notifyId(): String?
}
