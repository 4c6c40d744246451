package com.taobao.unit.center.util

import com.taobao.weex.WXSDKEngine

/**
 * Which script engines can render unit-center cards here.
 */
object DXJSUtil {

    /** The JSI engine is there when its classes are. */
    fun hasJSI(): Boolean = try {
        Class.forName("com.alibaba.jsi.standard.JSEngine")
        true
    } catch (e: Throwable) {
        false
    }

    fun hasWeex(): Boolean = WXSDKEngine.isInitialized()
}
