/*
 * Turns a batch of MonitorLog records into one SLS log group and sends it through SlsUploadHelper
 * to the amp project's monitor error log store. The caller's callback is passed straight through.
 * The client is created on the first upload and kept for later ones.
 */
package com.taobao.taobao.message.monitor.upload

import com.taobao.message.kit.util.Env
import com.taobao.taobao.message.monitor.model.MonitorLog
import com.taobao.taobao.message.monitor.upload.sls.ClientConfiguration
import com.taobao.taobao.message.monitor.upload.sls.LOGClient
import com.taobao.taobao.message.monitor.upload.sls.core.auth.PlainTextAKSKCredentialProvider
import com.taobao.taobao.message.monitor.upload.sls.model.Log
import com.taobao.taobao.message.monitor.upload.sls.model.LogGroup

class MonitorLogUpload : ILogUpload<MonitorLog> {


    /**
     * Lazy init waits until upload first runs before it reads Env's application context and the
     * amp credentials.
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
        // Makes one log per record, in input order, with its content taken from toUploadJson. The
        // same list is handed on, so the callback sees the records that were sent.
        for (fullLinkLog in logs) {
            val log = Log()
            log.putContent(fullLinkLog.toUploadJson())
            group.PutLog(log)
        }

        SlsUploadHelper.slsUpload(
            logClient,
            LogUploadConfigConstant.ampProjectName,
            LogUploadConfigConstant.ampMonitorErrorLogStore,
            group,
            logs,
            callback
        )
    }

}
