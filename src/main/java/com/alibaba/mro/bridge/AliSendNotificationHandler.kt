/*
 * Handles the sendNotification JS bridge action from a web page. When the plugin's web view is an
 * AliWebView, it parses params as JSON; for the notification name selectedCategoryFinished it
 * posts a SelectCategoryFinishEvent on the default EventBus, then reports success with an empty
 * map. Any other web view type gets a failure callback.
 */
package com.alibaba.mro.bridge

import android.taobao.windvane.jsbridge.WVCallBackContext

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.mro.category.SelectCategoryFinishEvent
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil
import com.alibaba.wireless.windvane.web.AliWebView

import de.greenrobot.event.EventBus

import java.util.HashMap

class AliSendNotificationHandler : BaseAliWvApiPlugin() {
    override fun execute(action: String?, params: String?, wvCallBackContext: WVCallBackContext?): Boolean {
        when(action) {
            "sendNotification" -> {
                val webView = mWebView
                if (webView is AliWebView) {
                    // If params parse to something other than a JSON object, the safe cast gives
                    // null, so no event is posted but the callback still reports success.
                    val paramsJson = JSON.parse(params) as? JSONObject
                    val notificationName = paramsJson?.getString("notificationName")

                    if(notificationName != null && notificationName == "selectedCategoryFinished"){
                        EventBus.getDefault().post(SelectCategoryFinishEvent())
                    }

                    JSAPIUtil.callbackSucess(wvCallBackContext, HashMap<String, Any>())
                } else {
                    JSAPIUtil.callbackfail(wvCallBackContext, "类型不对，非AliWebView")
                }
                // The action counts as handled even when the failure callback was sent; any other
                // action name returns false.
                return true
            }
            else -> {
                return false
            }
        }
    }
}
