package com.taobao.unit.center.sync.syncable

import com.taobao.message.kit.util.MessageLog
import com.taobao.unit.center.sync.model.TemplateRequest

object SyncHandler {

    /** Starts an incremental sync unless one is running; the sync's callback ends it. */
    fun doCheckSync(request: TemplateRequest, syncable: TemplateSyncable, callback: (org.json.JSONObject) -> Unit) {
        if (!syncable.isSyncing().compareAndSet(false, true)) {
            MessageLog.e("tpl@sync", "doCheckSync: a sync is running")
            return
        }
        syncable.doRemoteSync(request, callback)
    }

    fun doRemoteSyncSingle(request: TemplateRequest, syncable: TemplateSyncable, callback: (org.json.JSONObject) -> Unit) {
        syncable.doRemoteSyncSingle(request, callback)
    }
}
