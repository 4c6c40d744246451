package com.taobao.unit.center.data

/**
 * One synced template as the template service keeps it.
 */
class UnitCenterTemplateData {
    var templateId: String? = null
    var layoutId: String? = null
    var layoutStyle: String? = null
    var nameSpace: String? = null
    var type: String? = null
    var updateTime: String? = null
    var renderAttrs: String? = null
}
