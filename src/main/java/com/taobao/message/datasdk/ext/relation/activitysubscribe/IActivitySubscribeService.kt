/*
 * Declares a contract for fetching, reading and updating activity subscription status by activity
 * key, type and optional source, and names three event identifiers for status fetches, subscribe
 * clicks and status updates sent through EventChannelSupport.
 */
package com.taobao.message.datasdk.ext.relation.activitysubscribe

import com.taobao.message.kit.tools.support.EventChannelSupport

interface IActivitySubscribeService : EventChannelSupport {

    companion object {
        const val EVENT_STATUS_FETCH = "event_status_fetch"
        const val EVENT_SUBSCRIBE_CLICK  = "event_subscribe_onclick"
        const val EVENT_STATUS_UPDATE = "event_status_update"
    }
    /**
     * 拉取活动订阅状态
     */
    fun fetchStatus(activityKeys : List<String>, activityType : String, subFrom:String?)

    /**
     * 获取订阅状态
     */
    fun getStatus(activityKey : String, activityType : String, subFrom: String?) : Int?


    /**
     * 更新订阅状态
     */
    fun updateStatus(activityKey : String, activityType : String , subFrom : String?, targetStatus : String)

}
