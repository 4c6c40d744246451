package com.taobao.unit.center.util

import android.taobao.windvane.extra.core.WVCore
import com.taobao.weex.WXSDKEngine

/**
 * Which script engines can render unit-center cards here.
 */
object DXJSUtil {

    /** The JSI engine is there when its classes are and the UC web core that carries its V8 is loaded. */
    fun hasJSI(): Boolean = try {
        Class.forName("com.alibaba.jsi.standard.JSEngine")
        WVCore.getInstance().isUCSupport()
    } catch (e: Throwable) {
        false
    }

    fun hasWeex(): Boolean = WXSDKEngine.isInitialized()
}
