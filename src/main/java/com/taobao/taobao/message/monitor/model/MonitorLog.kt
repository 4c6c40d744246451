/*
 * Holds one monitoring log record and flattens it into a JSON object for upload through the ILog
 * contract. toUploadJson copies the fixed fields and lifts errorCode and errorMsg out of the value
 * map to the top level. It writes the optional flags only when they are non-null, with booleans
 * sent as 1 or 0.
 */
package com.taobao.taobao.message.monitor.model

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject

data class MonitorLog(
        val logId: String,
        val time: Long,
        val logType: Int,
        val usrId: String,
        val module: String,
        val point: String,
        val value:Map<String, Any>?,
        val deviceId: String,
        val appKey: String,
        val appVersion: String,
        val sdkVersion: String,
        val osVer: String,
        val devVer: String,
        val login: Int?,
        val net: Int?,
        val env: Int?,
        val mtop: Boolean?,
        val accs: Boolean?,
        val foreground: Boolean?,
        var isColored: Boolean = false
) : ILog{
    override fun isColor(): Boolean {
        return isColored
    }

    override fun logId(): String {
        return logId
    }

    override fun toUploadJson(): Map<String, Any> {
        val map = JSONObject()
        map["logId"] = logId
        // The timestamp is uploaded under the key ttime, not time.
        map["ttime"] = time
        map["logType"] = logType
        map["usrId"] = usrId
        map["module"] = module
        map["point"] = point
        // A null value map leaves out errorCode, errorMsg and value altogether. A map holding only
        // those two keys still produces an empty value object.
        value?.let {
            //提取出errorCode和errorMsg
            if (it.containsKey("errorCode")) {
                map["errorCode"] = it["errorCode"]
            }
            if (it.containsKey("errorMsg")) {
                map["errorMsg"] = it["errorMsg"]
            }
            //将剩余的封装入value
            val valueCopy = mutableMapOf<String, Any?>()
            it.forEach { entry ->
                val key = entry.key
                val value = entry.value
                if (!TextUtils.equals("errorCode", key) && !TextUtils.equals("errorMsg", key)) {
                    valueCopy[key] = value
                }
            }
            map["value"] = valueCopy
        }
        map["deviceId"] = deviceId
        map["appKey"] = appKey
        map["appVersion"] = appVersion
        map["sdkVersion"] = sdkVersion
        map["osVer"] = osVer
        map["devVer"] = devVer
        login?.let {
            map["login"] = it
        }
        net?.let {
            map["net"] = it
        }
        env?.let {
            map["env"] = it
        }
        // For example, mtop true uploads 1, false uploads 0, and null leaves the key out.
        mtop?.let {
            map["mtop"] = if (it) 1 else 0
        }
        accs?.let {
            map["accs"] = if (it) 1 else 0
        }
        foreground?.let {
            map["foreground"] = if (it) 1 else 0
        }
        return map
    }

    /**
     * Returns a fixed key string. isColor separately reports isColored, which defaults to false
     * and can change after construction.
     */
    override fun getColorKey(): String {
        return "is_colored"
    }

}
