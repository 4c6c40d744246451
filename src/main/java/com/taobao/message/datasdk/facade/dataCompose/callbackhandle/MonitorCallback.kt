package com.taobao.message.datasdk.facade.dataCompose.callbackhandle

/**
 * The data SDK's callback monitoring; TAG marks its log lines.
 */
class MonitorCallback {
    companion object {
        const val TAG = "MonitorCallback"
    }
}
