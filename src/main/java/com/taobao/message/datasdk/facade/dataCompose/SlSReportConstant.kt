package com.taobao.message.datasdk.facade.dataCompose

/**
 * Codes the data SDK reports to the log service.
 */
object SlSReportConstant {
    object APIErrorCode {
        /** An answer longer than asked for by up to 10, 50, 100, or more. */
        const val DATA_RESP_SIZE_OVER_10 = "DATA_RESP_SIZE_OVER_10"
        const val DATA_RESP_SIZE_OVER_50 = "DATA_RESP_SIZE_OVER_50"
        const val DATA_RESP_SIZE_OVER_100 = "DATA_RESP_SIZE_OVER_100"
        const val DATA_RESP_SIZE_OVER_101 = "DATA_RESP_SIZE_OVER_101"
    }
}
