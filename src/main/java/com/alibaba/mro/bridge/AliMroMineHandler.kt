/*
 * Handles the "refreshMine" bridge call from a web page by posting an event on the default
 * EventBus, then reports back through the callback context. If the params parse to a JSON object
 * that carries isSeller, the handler posts an IdentityChangeEvent with that value as text; in
 * every other case it posts a plain RefreshMineEvent.
 */
package com.alibaba.mro.bridge

import android.taobao.windvane.jsbridge.WVCallBackContext

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.mro.my.IdentityChangeEvent
import com.alibaba.mro.my.event.RefreshMineEvent
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil
import com.alibaba.wireless.windvane.web.AliWebView

import de.greenrobot.event.EventBus

import java.util.HashMap

class AliMroMineHandler : BaseAliWvApiPlugin() {

    override fun execute(action: String?, params: String?, wvCallBackContext: WVCallBackContext?): Boolean {
        // Any other action returns false and does nothing; this action returns true even when the
        // fail callback is sent.
        if ("refreshMine" == action) {
            if (mWebView is AliWebView) {
                val result = JSON.parse(params)
                val isSeller = if (result is JSONObject) {
                    // getBoolean gives null when the key is missing, so {"isSeller":true} posts
                    // IdentityChangeEvent("true") while {} posts RefreshMineEvent.
                    result.getBoolean("isSeller")
                } else {
                    null
                }

                if (isSeller != null) {
                    // 表示包含了查询入参
                    EventBus.getDefault().post(IdentityChangeEvent(isSeller.toString()))
                } else {
                    EventBus.getDefault().post(RefreshMineEvent())
                }
                JSAPIUtil.callbackSucess(wvCallBackContext, HashMap())
            } else {
                JSAPIUtil.callbackfail(wvCallBackContext, "类型不对，非AliWebView")
            }
            return true
        }

        return false
    }
}
