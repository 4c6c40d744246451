package com.taobao.message.datasdk.facade.dataCompose.callbackhandle

import com.taobao.message.kit.util.MsgMonitor

/**
 * Reports the data SDK's callback checks to the monitor.
 */
object MessageSlSReportHelper {
    private const val MODULE = "MessageSDK"

    fun checkSizeSlsReport(errorCode: String, errorMsg: String, monitorAPI: String) {
        MsgMonitor.commitFail(MODULE, monitorAPI, null, errorCode, errorMsg)
    }
}
