/*
 * Wraps each MonitorLog in an SLS log and collects them into one log group, which SlsUploadHelper
 * sends to the ampDaiMonitorLogStore store of the amp project. The client is built on the first
 * upload and then reused for every later call.
 */
package com.taobao.taobao.message.monitor.upload

import com.taobao.message.kit.util.Env
import com.taobao.taobao.message.monitor.model.MonitorLog
import com.taobao.taobao.message.monitor.upload.sls.ClientConfiguration
import com.taobao.taobao.message.monitor.upload.sls.LOGClient
import com.taobao.taobao.message.monitor.upload.sls.core.auth.PlainTextAKSKCredentialProvider
import com.taobao.taobao.message.monitor.upload.sls.model.Log
import com.taobao.taobao.message.monitor.upload.sls.model.LogGroup

class DaiMoniterLogUpload : ILogUpload<MonitorLog> {

    /**
     * Lazy, so Env's application context is read only when upload first runs, and Env must hold
     * the application by then.
     */
    private val logClient: LOGClient by lazy {
        LOGClient(
            Env.getApplication().applicationContext,
            LogUploadConfigConstant.endPoint,
            PlainTextAKSKCredentialProvider(
                LogUploadConfigConstant.ampAccessId,
                LogUploadConfigConstant.ampAccessSecret
            ),
            ClientConfiguration.getDefaultConf()
        )
    }


    override fun upload(logs: List<MonitorLog>, callback: ((Int, List<MonitorLog>) -> Unit)?) {

        val group = LogGroup()
        for (fullLinkLog in logs) {
            val log = Log()
            // Each record becomes one log whose content is its upload JSON; an empty list still
            // reaches SlsUploadHelper, with an empty group.
            log.putContent(fullLinkLog.toUploadJson())
            group.PutLog(log)
        }

        SlsUploadHelper.slsUpload(
            logClient,
            LogUploadConfigConstant.ampProjectName,
            LogUploadConfigConstant.ampDaiMonitorLogStore,
            group,
            logs,
            callback
        )
    }

}
