package com.taobao.unit.center.sync.model

/**
 * A template sync request: how many templates a page, and for a single-template fetch its id.
 */
class TemplateRequest(val pageSize: Long, val templateId: String? = null)
