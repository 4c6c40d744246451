/*
 * A data class, so equality and hashing cover all four fields: typeId, userId, tctp and stctp.
 */
package com.taobao.taobao.message.monitor.store

data class FullLinkCacheKey(val typeId:Int, val userId:String, val tctp:String, val stctp:String)
