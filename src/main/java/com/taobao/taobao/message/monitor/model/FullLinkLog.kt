/*
 * Carries one trace record and turns it into the flat map built for upload. toUploadJson copies
 * each field under a short key, stamps the current time, nests ext and then merges tileExt on top.
 * Only tileExt and isColored can change after construction, so tile entries must be added through
 * addTileExt before serializing to appear.
 */
package com.taobao.taobao.message.monitor.model

import com.alibaba.fastjson.JSONObject

data class FullLinkLog(val logId: String,
                       val typeId: Int,
                       val usrId:String,//登录帐号
                       val tcid: String,//会话id
                       val srvid: String?,//消息id
                       val tctp: String,//追踪类型
                       val stctp: String,//子追踪类型
                       val stepId: String,//sessionID
                       val parent: String,//父节点branchID, 问难之需要填写群组或者个人,否则为baseBranchID
                       val code: String,//错误码
                       val direction: Int,
                       val sdkVersion:String,//sdk版本
                       val deviceId:String,//设备ID
                       val appKey:String,//用户appKey
                       val appVersion:String,//appVersion
                       val ttime: Long,
                       val ext: Map<String, String>? = null,
                       var tileExt: MutableMap<String, Any>? = null,
                       var isColored: Boolean = false)//是否染色
    : ILog {
    override fun logId(): String {
        return logId
    }

    override fun isColor(): Boolean {
        return isColored
    }

    /**
     * The fastjson JSONObject itself is returned as the map, so each call builds a fresh one.
     */
    override fun toUploadJson(): Map<String, Any> {
        val map = JSONObject().apply {
            put("typeId", typeId)
            put("usrId", usrId)
            put("tcid", tcid)
            put("srvid", srvid ?: "")
            // ultime is taken when serializing, so two calls differ, unlike the caller-supplied
            // ttime.
            put("ultime", System.currentTimeMillis())
            put("sdkVersion", sdkVersion)
            put("deviceId", deviceId)
            put("appKey", appKey)
            put("appVersion", appVersion)
            put("tctp", tctp)
            put("stctp", stctp)
            put("stepId", stepId)
            put("parent", parent)
            put("code", code)
            put("dt", direction)
            put("ttime", ttime)
            // ext stays nested under one key, but tileExt entries land after all others, so a tile
            // key such as "code" replaces that field.
            ext?.let { put("ext", it) }
            // tile extras are flattened into the top level
            tileExt?.let { putAll(it) }
        }
        return map
    }

    /**
     * Creates tileExt lazily on first use; a repeated key overwrites the earlier value.
     */
    fun addTileExt(key: String, value: Any) {
        if (tileExt == null) {
            tileExt = mutableMapOf()
        }
        tileExt!![key] = value
    }

    override fun getColorKey(): String {
        return "is_colored"
    }
}
