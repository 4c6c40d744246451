package com.taobao.taobao.message.monitor.upload

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.upload.sls.LOGClient
import com.taobao.taobao.message.monitor.upload.sls.model.LogGroup

/**
 * Posts one batch to a log store and answers the upload callback: 1000 when it was stored, 2000
 * when it failed.
 */
object SlsUploadHelper {

    fun <T : ILog> slsUpload(client: LOGClient, project: String, logStore: String, group: LogGroup,
                             logs: List<T>, callback: ((Int, List<T>) -> Unit)?) {
        client.asyncPostLog(project, logStore, group, object : LOGClient.CompletedCallback {
            override fun onSuccess() {
                callback?.invoke(1000, logs)
            }

            override fun onFailure(errorMessage: String) {
                MessageLog.e("MonitorManager", "slsUpload $logStore failed: $errorMessage")
                callback?.invoke(2000, logs)
            }
        })
    }
}
