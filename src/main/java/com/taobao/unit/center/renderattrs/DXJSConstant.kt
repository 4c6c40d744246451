/*
 * Integer script-type codes, config keys and the log tag shared by the render-attribute manager
 * and its script-type strategy.
 */
package com.taobao.unit.center.renderattrs

object DXJSConstant {
    const val JSTYPE_WEEX = 1
    const val JSTYPE_JS = 0
    const val JSTYPE_NONE = -1

    /** 允许使用JSI的模板id配置  */
    const val ALLOW_JSI_ID = "allow_jsi_id"

    /** 关闭bundlejs  */
    const val CLOSE_BUNDLEJS = "close_bundlejs"

    const val debug = true

    /** 日志标记  */
    const val TAG = "cbq@dxjs"

    const val JS_ONAPPEAR_EVENT_TIMEGAP = "js_onappear_event_timegap"
}
