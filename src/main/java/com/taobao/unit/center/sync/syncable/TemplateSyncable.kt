package com.taobao.unit.center.sync.syncable

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.taobao.message.chat.util.RemoteUtil
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.unit.center.sync.model.TemplateRequest
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The template sync's server side: the incremental sync from the last synced timestamp, and the
 * fetch of a single template. Each hands the reply's data object to its callback.
 */
class TemplateSyncable private constructor() {

    private val syncing = AtomicBoolean(false)

    fun isSyncing(): AtomicBoolean = syncing

    fun getLocalIncTimeStamp(): Long = preferences().getLong(KEY_INC_TIMESTAMP, 0L)

    fun updateLocalIncTimeStamp(timeStamp: Long) {
        preferences().edit().putLong(KEY_INC_TIMESTAMP, timeStamp).apply()
    }

    /** Asks for the templates changed since the last sync; a failure ends the sync. */
    fun doRemoteSync(request: TemplateRequest, callback: (org.json.JSONObject) -> Unit) {
        val data = JSONObject()
        data["timestamp"] = getLocalIncTimeStamp()
        data["pageSize"] = request.pageSize
        RemoteUtil.requestRemote(API_SYNC, "1.0", data.toJSONString(), null).subscribe({ callback(it) }, {
            MessageLog.e("tpl@sync", "doRemoteSync fail: $it")
            syncing.set(false)
        })
    }

    fun doRemoteSyncSingle(request: TemplateRequest, callback: (org.json.JSONObject) -> Unit) {
        val data = JSONObject()
        data["templateId"] = request.templateId
        RemoteUtil.requestRemote(API_SINGLE, "1.0", data.toJSONString(), null).subscribe({ callback(it) }, {
            MessageLog.e("tpl@sync", "doRemoteSyncSingle fail: $it")
        })
    }

    private fun preferences() = Env.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    companion object {
        const val API_SYNC = "mtop.taobao.wireless.amp2.unitcenter.template.sync"
        const val API_SINGLE = "mtop.taobao.wireless.amp2.unitcenter.template.get"
        private const val SP_NAME = "unit_center_template_sync"
        private const val KEY_INC_TIMESTAMP = "KEY_INC_TIMESTAMP"
        private val instance = TemplateSyncable()

        @JvmStatic
        fun getInstance(): TemplateSyncable = instance
    }
}
