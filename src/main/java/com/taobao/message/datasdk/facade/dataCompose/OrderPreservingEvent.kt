/*
 * Immutable event carrying a sequence version, an integer type and optional content.
 */
package com.taobao.message.datasdk.facade.dataCompose

data class OrderPreservingEvent<T>(
    val version : Long,
    val eventType : Int,
    val content : T?
)
