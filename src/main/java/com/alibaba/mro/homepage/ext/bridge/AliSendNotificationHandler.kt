/*
 * Handles the WindVane JS bridge action "sendNotification" for an AliWebView host. It parses the
 * JSON parameters and reads notificationName. When that name is "selectedCategoryFinished", it
 * posts a SelectCategoryFinishEvent on the default EventBus. It then reports success with an empty
 * map. Any other host view gets a failure callback, and any other action name returns false.
 */
package com.alibaba.mro.homepage.ext.bridge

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
        if ("sendNotification" == action) {
            if (mWebView is AliWebView) {
                val jsonObj = JSON.parse(params)

                // JSON.parse may return an array or a plain value; anything but a JSONObject
                // becomes null, so no event is posted.
                val jsonObject: JSONObject? = if (jsonObj is JSONObject) jsonObj as JSONObject else null
                val notificationName = jsonObject?.getString("notificationName")
                notificationName?.takeIf{ it == "selectedCategoryFinished"}?.apply {
                    EventBus.getDefault().post(SelectCategoryFinishEvent())
                }
                // Success is sent even when nothing matched, such as a notificationName of
                // "other".
                JSAPIUtil.callbackSucess(wvCallBackContext, HashMap<String, Any>())
            } else {
                JSAPIUtil.callbackfail(wvCallBackContext, "类型不对，非AliWebView")
            }
            return true
        }
        return false
    }
}
