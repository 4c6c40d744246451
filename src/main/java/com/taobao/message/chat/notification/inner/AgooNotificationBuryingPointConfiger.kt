/*
 * Reads a business config switch that decides whether the new notification tracking points are
 * used.
 */
package com.taobao.message.chat.notification.inner

import com.taobao.message.kit.ConfigManager

object AgooNotificationBuryingPointConfiger {
    const val TAG = "cbq@notification"
    private const val USE_NEW_AGOO_NOTIFICATION_BURYING_POINT = "use_new_agoo_notification_burying_point"

    /**
     * @return 是否使用新埋点
     */
    @JvmStatic
    fun useNewBuryingPoint(): Boolean {
        // The default "1" leaves the new tracking on when nothing is configured, and any value
        // other than exactly "1" turns it off.
        return "1" == getConfig(USE_NEW_AGOO_NOTIFICATION_BURYING_POINT, "1")
    }

    private fun getConfig(key: String, def: String): String {
        val instance = ConfigManager.getInstance()
        return instance.configCenter.getBusinessConfig(key, def)
    }
}
