/*
 * Holds one later step's result code, with optional description and extension maps.
 */
package com.taobao.taobao.message.monitor.export.model

data class NormalStepFullLinkParam(
    val stepId: String,
    val code: String,
    val desc: String? = null,
    val ext: Map<String, String>? = null,
    val tileExt: Map<String, Any>? = null
)
