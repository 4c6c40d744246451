/*
 * Decides by sampling whether the second video upload path is used, with the rollout share read
 * from business config.
 */
package com.taobao.message.datasdk.facade.util

import android.util.Log
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.apmmonitor.toolbox.SamplingManager
import com.taobao.message.kit.util.MessageLog
import kotlin.jvm.JvmStatic

object VideoUploadGrayer {
    const val TAG = "abc@videoupload"
    @JvmStatic
    fun useVideoUploadV2(): Boolean {
        var currentMax = 0
        try {
            currentMax = getConfig(USE_VIDEO_UPLOAD_V2, "0").toInt()
            // Dividing by 100 turns the threshold into a percent of 10000: 2500 logs as 25.0%.
            MessageLog.e(TAG, "use useVideoUploadV2 currentMax is $currentMax,and percentage is ${currentMax / 100f}% ")
        } catch (e: Throwable) {
            MessageLog.e(TAG, Log.getStackTraceString(e))
        }
        return SamplingManager.getInstance().shouldAct(currentMax, 10000, false)
    }

    private fun getConfig(key: String, def: String): String {
        return ConfigManager.getInstance().configCenter.getBusinessConfig(key, def)
    }

    private fun canGray(): Boolean {
        return true
    }

    private const val USE_VIDEO_UPLOAD_V2 = "USE_VIDEO_UPLOAD_V2"
}
