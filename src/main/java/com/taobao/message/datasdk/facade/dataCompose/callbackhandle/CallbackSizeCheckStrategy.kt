/*
 * Logs an error when a callback result holds 100 or more items. If the request size is countable
 * and the response exceeds it, it logs again and reports the excess to MessageSlSReportHelper,
 * bucketed by how far the response overshoots. Request sizes come from an Int or a List; response
 * sizes come from a List or a MessageResult's data list.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle

import com.taobao.message.datasdk.facade.dataCompose.SlSReportConstant
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult

/**
 * 负责对 callback 返回数据的 size 进行检测
 *
 * 当 response 返回 size >= 100 进入警戒线
 * 当 response 返回 size > request size 进入警戒线
 *
 * @name CallbackSizeCheckStrategy
 */
class CallbackSizeCheckStrategy<T> {

    companion object {
        const val CHECK_SIZE = 100
    }

    fun check(reqParam: Any?, data: T?, monitorAPI: String, monitorPoint: String) {
        var respSize = getRespSize(data)
        if (respSize >= CHECK_SIZE) {
            MessageLog.e(MonitorCallback.TAG, "$monitorAPI:$monitorPoint:responseSize=$respSize, more than $CHECK_SIZE")
        }

        var reqSize = getReqSize(reqParam)
        // A reqSize of -1 means the request had no countable size, so only the absolute threshold
        // applies.
        if (reqSize != -1 && respSize > reqSize) {
            MessageLog.e(MonitorCallback.TAG, "$monitorAPI:$monitorPoint:respSize>reqSize:$respSize>$reqSize")
            checkSizeSlsReport(respSize, reqSize, monitorAPI)
        }
    }

    private fun checkSizeSlsReport(respSize: Int, reqSize: Int, monitorAPI: String) {
        // Example: respSize 130 against reqSize 20 gives an excess of 110, which is not below 100,
        // so the code is OVER_101. An excess of exactly 100 also lands there.
        var errorCode: String = if ((respSize - reqSize) <= 10) {
            SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_10
        } else if ((respSize - reqSize) <= 50) {
            SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_50
        } else if ((respSize - reqSize) < 100) {
            SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_100
        } else {
            SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_101
        }

        // Excesses of 10 or fewer are only logged, never reported.
        if (!TextUtils.equals(errorCode, SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_10)) {
            MessageSlSReportHelper.checkSizeSlsReport(
                errorCode,
                "respSize>reqSize:$respSize>$reqSize",
                monitorAPI
            )
        }
    }

    private fun getReqSize(reqParam: Any?): Int {
        return if (reqParam == null) {
            -1
        } else if (reqParam is Int) {
            reqParam
        } else {
            if (reqParam is List<*>) {
                reqParam.size
            } else -1
        }
    }

    /**
     * Null and unrecognized types count as 0, which stays below CHECK_SIZE.
     */
    private fun getRespSize(data: T?): Int {
        return if (data == null) {
            0
        } else if (data is List<*>) {
            data.size
        } else {
            if (data is MessageResult) {
                ((data as MessageResult).getData() as List<Message?>?)?.size ?: 0
            } else 0
        }
    }
}
