/*
 * Holds the user ids, read once from config, whose full-link logs are always sampled.
 */
package com.taobao.taobao.message.monitor.color

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.MessageLog

internal object WhiteListColorStrategy {

    /**
     * 使用白名单的用户
     */
    private val uidWhiteList : MutableList<String> = ArrayList()

    init{
       try {
           val uidWhiteListStr = ConfigurableInfoManager.getInstance()
               .getConfig("mpm_data_switch", "monitor_message_white_list_uid", null)
           // A missing or unparsable config leaves the list empty, so no user is whitelisted. Ids
           // match only by exact string equality.
           JSON.parseArray(uidWhiteListStr,String::class.java)?.let {
               uidWhiteList.addAll(it)
           }
       } catch (e: Exception) {
           MessageLog.e("MonitorManager", Log.getStackTraceString(e))
       }
    }


    fun isWhiteListColored(userId: String): Boolean {
        return uidWhiteList.contains(userId)
    }


}
