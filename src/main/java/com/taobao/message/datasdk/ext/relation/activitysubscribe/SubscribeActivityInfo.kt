/*
 * Mutable record of an activity key and type, with an optional reject flag and source.
 */
package com.taobao.message.datasdk.ext.relation.activitysubscribe

data class SubscribeActivityInfo(
    var activityKey : String,
    var activityType : String,
    var canReject : Boolean?,
    var subFrom : String?
)
