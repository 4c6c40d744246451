package com.taobao.taobao.message.monitor.model

/**
 * A monitor log as the stores, processors and uploads handle it.
 */
interface ILog {
    fun logId(): String
    fun isColor(): Boolean
    fun toUploadJson(): Map<String, Any>
    fun getColorKey(): String
}
