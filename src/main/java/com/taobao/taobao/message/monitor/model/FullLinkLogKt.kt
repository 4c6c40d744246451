/*
 * Shared string codes and integer type ids; JvmName exposes them to Java callers as static fields
 * of FullLinkLogKt.
 */
@file:JvmName("FullLinkLogKt")

package com.taobao.taobao.message.monitor.model

const val TRACE_TYPE_RELATION_POINT: String = "-2"
const val TRACE_TYPE_MESSAGE: String = "1"
const val TRACE_TYPE_CONVERSATION: String = "2"
const val TRACE_TYPE_LOGIN: String = "3"
const val TRACE_TYPE_PUSH: String = "5"
const val CODE_SUCCESS: String = "1000"

/**
 * Int type ids, matching the Int typeId fields above.
 */
const val TYPE_ID_AMP: Int = 4
const val TYPE_ID_BC: Int = 5
