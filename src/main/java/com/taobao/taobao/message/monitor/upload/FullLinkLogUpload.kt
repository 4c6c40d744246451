/*
 * Splits a batch of FullLinkLog records by type into up to three SLS log groups, uploads each
 * non-empty group to its own project and log store, and merges the answers into a single callback.
 * getLogType picks the target of each record. The two ding stores share one lazily built client
 * and the amp store uses another. The number of non-empty groups sets how many answers subCallback
 * waits for, and the final report carries the full input list.
 */
package com.taobao.taobao.message.monitor.upload

import android.text.TextUtils
import com.taobao.message.kit.util.Env
import com.taobao.taobao.message.monitor.model.FullLinkLog
import com.taobao.taobao.message.monitor.upload.sls.ClientConfiguration
import com.taobao.taobao.message.monitor.upload.sls.LOGClient
import com.taobao.taobao.message.monitor.upload.sls.core.auth.PlainTextAKSKCredentialProvider
import com.taobao.taobao.message.monitor.upload.sls.model.Log
import com.taobao.taobao.message.monitor.upload.sls.model.LogGroup

class FullLinkLogUpload : ILogUpload<FullLinkLog> {

    /**
     * Built on first use with the ding access id and secret; shared by the ding map and ding
     * uploads.
     */
    private val dingLogClient: LOGClient by lazy {
        LOGClient(
            Env.getApplication().applicationContext,
            LogUploadConfigConstant.endPoint,
            PlainTextAKSKCredentialProvider(
                LogUploadConfigConstant.dingAccessId,
                LogUploadConfigConstant.dingAccessSecret
            ),
            ClientConfiguration.getDefaultConf()
        )
    }

    /**
     * Built on first use, so it is created only once a batch holds at least one amp record.
     */
    private val ampLogClient: LOGClient by lazy {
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


    override fun upload(logs: List<FullLinkLog>, callback: ((Int, List<FullLinkLog>) -> Unit)?) {

        val logListDMap = mutableListOf<FullLinkLog>()
        val groupDMap = LogGroup()

        val logListDing = mutableListOf<FullLinkLog>()
        val groupDing = LogGroup()

        val logListAmp = mutableListOf<FullLinkLog>()
        val groupAmp = LogGroup()

        for (fullLinkLog in logs) {
            val log = Log()
            log.putContent(fullLinkLog.toUploadJson())

            // Each record lands in exactly one group, since getLogType returns only these three
            // constants.
            when (getLogType(fullLinkLog)) {
                DING_MAP_LOG_TYPE -> {
                    groupDMap.PutLog(log)
                    logListDMap.add(fullLinkLog)
                }
                DING_LOG_TYPE -> {
                    groupDing.PutLog(log)
                    logListDing.add(fullLinkLog)
                }
                AMP_LOG_TYPE -> {
                    groupAmp.PutLog(log)
                    logListAmp.add(fullLinkLog)
                }
            }
        }

        // Counts the uploads about to start. For example, two typeId 5 records with tctp "-2" and
        // one typeId 3 record give 2, because the ding group stays empty. With an empty input the
        // count is 0, no upload starts and callback is not invoked.
        var countDingMap = 0
        if (logListDMap.isNotEmpty()) {
            countDingMap = 1
        }

        if (logListDing.isNotEmpty()) {
            countDingMap++
        }

        if (logListAmp.isNotEmpty()) {
            countDingMap++
        }

        // Shared by the answers of all started uploads, so a single 2000 makes the final result
        // 2000 even when the others succeed.
        var isRightDone = true
        var done = 0
        // Reports once after every started upload has answered: 1000 if all succeeded, otherwise 2000
        val subCallback: (Int, List<FullLinkLog>) -> Unit = { result, list ->
            if (result == 2000) {
                isRightDone = false
            }
            done++
            if (done >= countDingMap) {
                // Passes the whole input list, not the sublist of the upload that answered last.
                callback?.invoke(
                    if (isRightDone) 1000 else 2000,
                    logs
                )
            }
        }

        // The three uploads start one after another without waiting on each other. Each one is
        // skipped when its group is empty, which keeps the number started equal to countDingMap.
        if (logListDMap.isNotEmpty()) {
            SlsUploadHelper.slsUpload(
                dingLogClient,
                LogUploadConfigConstant.dingProjectName,
                LogUploadConfigConstant.dingMapLogStore,
                groupDMap,
                logListDMap,
                subCallback
            )
        }

        if (logListDing.isNotEmpty()) {
            SlsUploadHelper.slsUpload(
                dingLogClient,
                LogUploadConfigConstant.dingProjectName,
                LogUploadConfigConstant.dingLogStore,
                groupDing,
                logListDing,
                subCallback
            )
        }

        if (logListAmp.isNotEmpty()) {
            SlsUploadHelper.slsUpload(
                ampLogClient,
                LogUploadConfigConstant.ampProjectName,
                LogUploadConfigConstant.ampFullLinkLogStore,
                groupAmp,
                logListAmp,
                subCallback
            )
        }
    }

    // typeId 5 with tctp "-2" goes to the ding map store, other typeId 5 to the ding store, the rest to amp
    private fun getLogType(fullLinkLog: FullLinkLog): Int {
        // TextUtils.equals treats a null tctp as unequal to "-2", so such a typeId 5 record goes
        // to the ding store.
        return if (fullLinkLog.typeId == 5 && TextUtils.equals(fullLinkLog.tctp, "-2")) {
            DING_MAP_LOG_TYPE
        } else if (fullLinkLog.typeId == 5) {
            DING_LOG_TYPE
        } else {
            AMP_LOG_TYPE
        }
    }

    /**
     * Route codes returned by getLogType and used only to pick a group inside upload.
     */
    companion object {
        const val DING_MAP_LOG_TYPE = 1
        const val DING_LOG_TYPE = 2
        const val AMP_LOG_TYPE = 3
    }
}
