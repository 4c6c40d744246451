/*
 * Keeps an in-memory table of template JSON strings keyed by templateId, plus each template's
 * layoutId, and fills it from three sources in order: a built-in list, a copy persisted in
 * SharedPreferences, and incremental remote syncs through SyncHandler and TemplateSyncable. An
 * AtomicInteger status moves forward through these steps by compareAndSet, so each step runs once
 * per instance, and an early reader can restart the chain on a worker thread. Sync results are
 * merged into the maps, appended to dataJsonArray and flushed back to SharedPreferences. A read
 * that finds nothing for a positive id posts a single-template remote request. Registered
 * listeners are called once after a change and then dropped, and reads can rewrite a template's
 * layoutId according to the templateid2layoutid config.
 */
package com.taobao.unit.center.sync

import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread

import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.threadpool.ThreadPoolManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.SharedPreferencesUtil
import com.taobao.unit.center.data.UnitCenterTemplateData
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel
import com.taobao.unit.center.renderattrs.RenderAttrsManager
import com.taobao.unit.center.sync.model.TemplateRequest
import com.taobao.unit.center.sync.packer.TemplatePacker
import com.taobao.unit.center.sync.syncable.SyncHandler
import com.taobao.unit.center.sync.syncable.TemplateSyncable
import com.taobao.unit.center.sync.tool.EnvTool
import com.taobao.unit.center.sync.tool.ForegroundEvent
import com.taobao.unit.center.sync.tool.ForegroundEventListener
import com.taobao.unit.center.sync.tool.ForegroundSwitchManager
import com.taobao.unit.center.templatesync.ITemplateSyncService

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements ITemplateSyncService; callers reach the shared instance through getInstance in the
 * companion object.
 */
class TemplateSyncManagerV2 : ITemplateSyncService {

    /**
     * SharedPreferences key under which flush() stores the whole dataJsonObject as a string and
     * reset() writes an empty string.
     */
    private val KEY_SYNC = "KEY_SYNC"
    /**
     * Key inside dataJsonObject that holds the array of raw template objects; initCache reads it
     * and remoteSyncSuccessFunc writes it before flushing.
     */
    private val KEY_LAYOUT_MAP = "KEY_LAYOUT_MAP"
    /**
     * JSON field read from each template into templateId2LayoutIdMap and overwritten by
     * templateDataConvert.
     */
    private val KEY_LAYOUTID = "layoutId"
    private val syncable = TemplateSyncable.getInstance()
    /**
     * In-memory form of what flush() persists: replaced by the parsed cache in initCache,
     * otherwise an empty object until a sync puts dataJsonArray into it.
     */
    private var dataJsonObject = JSONObject()
    /**
     * Raw template objects in arrival order. Remote sync and single sync append to it, so one
     * templateId can appear several times; on reload in initCache the last copy wins because later
     * puts overwrite earlier ones.
     */
    private var dataJsonArray: JSONArray = JSONArray()
    /**
     * templateId to template JSON string, the source for getTemplateData and containTemplate.
     * Besides being concurrent, reads and bulk writes also lock on the map itself so a putAll or
     * clear is seen whole.
     */
    private val templateId2DataMap: ConcurrentHashMap<Int?, String?> = ConcurrentHashMap()
    /**
     * templateId to layoutId string; holds "" when a template has no layoutId field, since
     * optString returns an empty string for an absent key.
     */
    private val templateId2LayoutIdMap: ConcurrentHashMap<Int?, String?> = ConcurrentHashMap()
    /**
     * One-shot listeners: every notify pass calls onSync and then removes each one, so a caller
     * must add itself again to hear the next change. Guarded by its own monitor.
     */
    private val syncLisenterList: MutableList<ITemplateSyncService.ISyncLisenter> = ArrayList()
    /**
     * Set while a recovery task started by getTemplateData is running, so concurrent early reads
     * post only one such task.
     */
    private val isGetingLayout = AtomicBoolean(false)
    /**
     * Counts reset() calls; once the count passes maxResetCount (3), reset returns without
     * clearing, e.g. the fourth call sees 4 > 3 and does nothing.
     */
    private var curResetCount = 0
    private val maxResetCount = 3

    // 初始化状态：降级数据 -> 本地缓存 -> 首次同步
    private var STATUS_START = 0
    private val STATUS_DEGRADE_ING = 1
    private val STATUS_DEGRADED = 2
    private val STATUS_CACHEING = 3
    private val STATUS_CACHED = 4
    private val STATUS_FIRSTSYNC_ING = 5
    private val STATUS_FIRSTSYNCED = 6
    /**
     * Moves forward only by compareAndSet: 0 to 1 to 2 in initDegrade, 2 to 3 to 4 in initCache, 4
     * to 5 to 6 in checkSync. Nothing sets it back, so each loading step runs once per instance,
     * and a step called before its predecessor has run calls the earlier steps itself.
     */
    private val status = AtomicInteger(STATUS_START)

    /**
     * Set at the end of init(), after every step has run, so later calls return at once.
     */
    private var isInit = false

    /**
     * Length of the last parsed templateid2layoutid config string; templateDataConvert reparses
     * the config only when the current length differs. It starts at 0, so the first call always
     * parses.
     */
    private var sConfigLength = 0
    /**
     * templateId to target layoutId from that config; entries are added or overwritten on reparse
     * and never removed.
     */
    private val sLayoutIdMapping = SparseIntArray()
    /**
     * Marks templateIds whose stored data templateDataConvert has already rewritten.
     */
    private val convertIdResultTag = SparseIntArray()

    /**
     * Loads the built-in template list into both maps. Only the first caller, seeing status 0,
     * proceeds; every other caller logs and returns, which lets initCache, checkSync and
     * getTemplateData call it as a guard. Status still reaches 2 when parsing throws, so the later
     * steps run either way.
     */
    private fun initDegrade() {
        MessageLog.e("tpl@sync", "initDegrade start status=" + status.get())
        if (!status.compareAndSet(STATUS_START, STATUS_DEGRADE_ING)) {
            MessageLog.e("tpl@sync", "initDegrade重复 status" + status.get())
            return
        }
        try {
            // This local dataJsonArray shadows the field, so built-in entries go only into the
            // maps and RenderAttrsManager and are never persisted by flush().
            val dataJsonArray = JSONArray("[\n" +
                    "  {\n" +
                    "    \"layoutId\": \"10003\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"33\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002838\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"3001\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"2\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002178\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"5001\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"3\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002142\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"7001\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"4\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002089\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"8001\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"5\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002108\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"8003\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"6\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002161\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"7002\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"7\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002214\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"8004\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"20\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002232\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"11001\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"31\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002887\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"10002\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"32\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002869\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"20001\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"20001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003150\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"21012\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"21012\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003129\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"24032\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"110\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040004032\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"23046\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"111\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003673\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"23042\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"101\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003625\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"23049\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"112\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003643\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"23043\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"102\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003606\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"23048\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"113\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003787\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"30034\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"103\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003711\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"29034\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"114\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003768\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"24027\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"104\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003692\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"24028\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"105\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003748\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"23044\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"106\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003729\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"23045\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"108\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040004068\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"24029\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"109\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040004050\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"38130\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"28\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040005024\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"23047\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"120\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040004141\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"24033\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"137\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040004121\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"50001\",\n" +
                    "    \"renderAttrs\": \"{\\\"weexJs\\\":\\\"https://market.m.taobao.com/app/msgCardDinamicx/message_card_a1/pages/index?wh_ttid=native\\\"}\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"50001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1554809733551\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"53001\",\n" +
                    "    \"renderAttrs\": \"{\\\"weexJs\\\":\\\"https://market.m.taobao.com/app/msgCardDinamicx/message_card/pages/official_compat?wh_ttid=native\\\"}\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"53001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1557333169714\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"98001\",\n" +
                    "    \"renderAttrs\": \"{\\\"weexJs\\\":\\\"https://market.m.taobao.com/app/msgCardDinamicx/message_card/pages/hudong_like_single_attachment?wh_weex=true&wh_ttid=native\\\"}\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"98001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1579425196978\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"99001\",\n" +
                    "    \"renderAttrs\": \"{\\\"weexJs\\\":\\\"https://market.m.taobao.com/app/msgCardDinamicx/message_card/pages/hudong_like_mult_attachment?wh_weex=true&wh_ttid=native\\\"}\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"99001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1579442644431\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"113001\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"113001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1576477882958\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"30088\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"115\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040004159\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"88001\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"88001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1576477882958\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"106001\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"106001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1576477882958\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"106002\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"106002\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1576477882958\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"110001\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"110001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1576477882958\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"109002\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"109002\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1576477882958\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"107001\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"107001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1576477882958\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"106002\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"106003\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1576477882958\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"114002\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"114002\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1576477882958\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"73002\",\n" +
                    "    \"renderAttrs\": \"{\\\"weexJs\\\":\\\"https://market.m.taobao.com/app/msgCardDinamicx/message_card/pages/group_broadcast_text_content_card?wh_ttid=native\\\"}\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"73002\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1569474958034\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"146001\",\n" +
                    "    \"renderAttrs\": \"{\\\"bundleJs\\\":\\\"https://dev.g.alicdn.com/mpds/component_bcchat_bottom_biz/0.0.1/bundle.js?wh_ttid=native\\\"}\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"146001\",\n" +
                    "    \"updateTime\": \"1609853298224\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"143001\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"143001\",\n" +
                    "    \"updateTime\": \"1608026761353\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"143003\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"143003\",\n" +
                    "    \"updateTime\": \"1608025180426\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"143004\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"143004\",\n" +
                    "    \"updateTime\": \"1608024819997\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"143002\",\n" +
                    "    \"renderAttrs\": \"{\\\"bundleJs\\\":\\\"https://dev.g.alicdn.com/msgCardDinamicx/message_card_jscore/0.0.12/message_card_interact_like/bundle.js?wh_ttid=native\\\"}\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"143002\",\n" +
                    "    \"updateTime\": \"1608024595784\"\n" +
                    "  }\n" +
                    "]")
            val jsonArrayLength = dataJsonArray.length()
            for (i in 0 until jsonArrayLength) {
                val templateData = dataJsonArray.optJSONObject(i)
                if (null != templateData) {
                    // optInt returns 0 for an absent or non-numeric templateId, and such entries
                    // are skipped. A later entry with the same templateId overwrites an earlier
                    // one in both maps.
                    val templateId = templateData.optInt("templateId")
                    if (0 == templateId) {
                        continue
                    }
                    // Each kept entry is handed to RenderAttrsManager with its id before its
                    // string form is stored.
                    RenderAttrsManager.initDegradeRenderAttrs(templateData, templateId)

                    val templateDataStr = templateData.toString()
                    templateId2DataMap[templateId] = templateDataStr

                    // 解析表示模板layoutId的字段
                    templateData.has(KEY_LAYOUTID)
                    val tId = templateData.optString(KEY_LAYOUTID)
                    templateId2LayoutIdMap[templateId] = tId
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // In debug builds with skip_check_sync set to "1", the built-in data is dropped from
        // templateId2DataMap while the layoutId map keeps it, so reads of those ids miss and post
        // single-template requests.
        if (Env.isDebug()
                && "1" == ConfigManager.getInstance().configCenter.getBusinessConfig("skip_check_sync", "0")) {
            synchronized(templateId2DataMap) {
                MessageLog.e("tpl@sync", "Debug包清理了已缓存的templateData")
                templateId2DataMap.clear()
            }
        }
        status.compareAndSet(STATUS_DEGRADE_ING, STATUS_DEGRADED)
        MessageLog.e("tpl@sync", "initDegrade end status=" + status.get())
    }

    /**
     * Runs on the calling thread: registers a foreground listener that posts a task on each
     * background-to-foreground switch, then runs the loading steps and starts LayoutSyncManager.
     */
    override fun init() {
        if (isInit) {
            return
        }
        ForegroundSwitchManager.init()
        ForegroundSwitchManager.addListener(object : ForegroundEventListener {
            override fun onEvent(event: ForegroundEvent) {
                if (event === ForegroundEvent.BACK_2_FORE) {
                    ThreadPoolManager.getInstance().doAsyncRun(object : BaseRunnable() {
                        override fun execute() {
                        }
                    })
                }
            }
        })
        // Order matters: initCache expects status 2 and checkSync expects 4; called out of order,
        // each would first run the earlier steps itself.
        initDegrade()
        initCache()
        checkSync()
        LayoutSyncManager.getInstance().init()
        isInit = true
    }

    /**
     * 从本地缓存加载模板数据
     */
    fun initCache() {
        // Only a caller that moves status from 2 to 3 loads. If that first compareAndSet fails it
        // runs initDegrade and retries once, returning when another thread is mid-step or the step
        // already ran. Status ends at 4 even when the cached JSON fails to parse.
        MessageLog.e("tpl@sync", "initCache start status=" + status.get())
        if (!status.compareAndSet(STATUS_DEGRADED, STATUS_CACHEING)) {
            MessageLog.e("tpl@sync", "initCache异常 status" + status.get())
            initDegrade()
            if (!status.compareAndSet(STATUS_DEGRADED, STATUS_CACHEING)) {
                MessageLog.e("tpl@sync", "initCache重置异常 status=" + status.get())
                return
            }
        }
        // Read before the environment check. If EnvTool.isSwitchEnv returns true the string is
        // left unused; the lambda passed to it logs the current and previous env values and calls
        // reset(), which clears this key and the sync timestamp.
        val jsonStr = SharedPreferencesUtil.getStringSharedPreference(KEY_SYNC)
        if (!EnvTool.isSwitchEnv("KEY_LAST_ENV1") { curEnv: Int, preEnv: Int ->
                    MessageLog.e("tpl@sync", "template reset for env change from " + preEnv + " to " + curEnv)
                    reset()
                }) {
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    // Replaces the in-memory object and array, so later syncs append to the cached
                    // array and flush() writes it back with the new entries added. Unlike
                    // initDegrade, entries with templateId 0 are not skipped, and cached entries
                    // overwrite built-in ones with the same templateId.
                    dataJsonObject = JSONObject(jsonStr)
                    dataJsonArray = dataJsonObject.optJSONArray(KEY_LAYOUT_MAP)
                    val jsonArrayLength = dataJsonArray.length()
                    for (i in 0 until jsonArrayLength) {
                        val templateData = dataJsonArray.optJSONObject(i)
                        if (null != templateData) {
                            val templateId = templateData.optInt("templateId")
                            val templateDataStr = templateData.toString()
                            templateId2DataMap[templateId] = templateDataStr

                            // 解析表示模板layoutId的字段
                            templateData.has(KEY_LAYOUTID)
                            val tId = templateData.optString(KEY_LAYOUTID)
                            templateId2LayoutIdMap[templateId] = tId
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Called whenever the cached string was non-empty, including after a parse error,
                // with whatever dataJsonArray holds by then.
                RenderAttrsManager.initCache(dataJsonArray)
            }
        }
        // Runs on every pass, including after an env switch or with an empty cache.
        RenderAttrsManager.checkPrefetch()
        status.compareAndSet(STATUS_CACHEING, STATUS_CACHED)
        MessageLog.e("tpl@sync", "initCache end status=" + status.get())

    }

    /**
     * （增量）模板同步
     */
    @WorkerThread
    fun checkSync() {
        // On the first call advances status from 4 through 5 to 6, running initDegrade and
        // initCache itself if status is not yet 4. Status becomes 6 before the remote request is
        // sent, not when it answers, so getTemplateData stops restarting the chain from then on.
        // Each call that gets past the status check sends a TemplateRequest(100L) through
        // SyncHandler with remoteSyncSuccessFunc as the callback.
        MessageLog.e("tpl@sync", "template checkSync start status=" + status.get())
        if (status.get() != STATUS_FIRSTSYNCED) {
            if (!status.compareAndSet(STATUS_CACHED, STATUS_FIRSTSYNC_ING)) {
                MessageLog.e("tpl@sync", "template checkSync异常 status" + status.get())
                initDegrade()
                initCache()
                if (!status.compareAndSet(STATUS_CACHED, STATUS_FIRSTSYNC_ING)) {
                    MessageLog.e("tpl@sync", "template checkSync重置异常 status=" + status.get())
                    return
                }
            }
            status.compareAndSet(STATUS_FIRSTSYNC_ING, STATUS_FIRSTSYNCED)
        }
        SyncHandler.doCheckSync(TemplateRequest(100L), syncable, ::remoteSyncSuccessFunc)
        MessageLog.e("tpl@sync", "template checkSync end status=" + status.get())
    }

    /**
     * 获取模板数据，本地没有时触发单个补偿
     */
    @UiThread
    override fun getTemplateData(templateId: Int): String? {
        // Before checkSync has moved status to 6, a read starts recovery: initDegrade runs inline
        // so built-in data is there at once, and one worker task loads the cache, calls and drops
        // the pending listeners, runs checkSync and clears isGetingLayout. Reads arriving while
        // that task runs only log.
        if (status.get() != STATUS_FIRSTSYNCED) {
            MessageLog.e("tpl@sync", "getTemplateData status异常 status=" + status.get())
            initDegrade()
            if (isGetingLayout.compareAndSet(false, true)) {
                ThreadPoolManager.getInstance().doAsyncRun(object : BaseRunnable() {
                    override fun execute() {
                        // initCache runs before listeners are called, so a listener that reads
                        // again inside onSync finds the cached data; checkSync afterwards asks for
                        // remote updates.
                        initCache()
                        synchronized(syncLisenterList) {
                            val it = syncLisenterList.iterator()
                            while (it.hasNext()) {
                                val syncLisenter = it.next()
                                MessageLog.e("tpl@sync", "getTemplateData syncLisenter onSync:" + syncLisenter.toString())
                                syncLisenter.onSync()
                                it.remove()
                            }
                        }
                        checkSync()
                        isGetingLayout.compareAndSet(true, false)
                        MessageLog.e("BaseRunnable", "getTemplateData 重置完成 status=" + status.get())
                    }
                })
            } else {
                MessageLog.e("tpl@sync", "getTemplateData 请求中 status" + status.get())
            }
        }

        val templateDataStr:String?

        synchronized(templateId2DataMap) { templateDataStr = templateId2DataMap[templateId] }

        // A miss for a positive templateId posts a single-template request and returns "" rather
        // than null; the data shows up only after remoteSingleSyncFunc stores it and calls the
        // listeners. Ids of 0 or less skip this and go on to templateDataConvert with whatever was
        // found.
        if (TextUtils.isEmpty(templateDataStr) && templateId > 0) {
            MessageLog.e("tpl@sync", "getTemplateData 需要单个补偿 templateId:$templateId")
            checkDoSingleMakeup(templateId.toString())
            return ""
        }

        return templateDataConvert(templateId, templateDataStr)
    }

    /**
     * Goes through getTemplateData, with the same recovery and single-request side effects, then
     * parses the string into UnitCenterTemplateData; null or "", including the "" returned on a
     * miss, yields null.
     */
    override fun getTemplateDataModel(templateId: Int): UnitCenterTemplateData? {
        val templateData = getTemplateData(templateId)
        if (!com.taobao.message.kit.util.TextUtils.isEmpty(templateData)) {
            return JSON.parseObject(templateData, UnitCenterTemplateData::class.java)
        }
        return null
    }

    /**
     * Reads the layout map directly, without the status check or single request of
     * getTemplateData: null for an unknown id, "" for a template that had no layoutId. It reflects
     * a config rewrite only after getTemplateData has converted that id.
     */
    override fun getLayoutId(templateId: Int): String? {
        return templateId2LayoutIdMap[templateId]
    }

    /**
     * 单个模板补偿流程
     *
     * @param templateId templateId
     */
    fun checkDoSingleMakeup(templateId: String): Boolean {
        // open_single_template_sync defaults to "1", so requests are on unless config sets another
        // value. The request runs on a pool thread and the return value only says whether one was
        // posted; each call posts a new request, even for an id already requested.
        if ("1" == ConfigManager.getInstance().configCenter.getBusinessConfig("open_single_template_sync", "1")) {
            MessageLog.e("tpl@sync", "checkDoSingleMakeup called ")
            ThreadPoolManager.getInstance().doAsyncRun(object : BaseRunnable() {
                override fun execute() {
                    SyncHandler.doRemoteSyncSingle(TemplateRequest(100L, templateId), syncable, this@TemplateSyncManagerV2::remoteSingleSyncFunc)
                }
            })
            return true
        }
        return false
    }

    /**
     * 按配置templateid2layoutid替换模板数据中的layoutId
     */
    private fun templateDataConvert(templateId: Int, pTemplateData: String?): String? {
        // Example: the default config "{\n}" has length 3. On the first call sConfigLength is 0,
        // so it is parsed, and its empty object adds no mapping. A key that is not an integer
        // makes Integer.valueOf throw out of this method.
        var templateData = pTemplateData
        val configCenter = ConfigManager.getInstance().configCenter
        val configJson = configCenter.getBusinessConfig("templateid2layoutid", "{\n}")
        if (configJson.length != sConfigLength) {
            sConfigLength = configJson.length
            val jsonObject: com.alibaba.fastjson.JSONObject? = com.alibaba.fastjson.JSON.parseObject(configJson)
            // A null or empty object leaves the existing mappings as they are.
            if (jsonObject != null && jsonObject.size > 0) {
                val keys = jsonObject.keys
                for (key in keys) {
                    sLayoutIdMapping.put(Integer.valueOf(key), jsonObject.getIntValue(key))
                }
            }
        }
        // -1 means no mapping; any mapped value of 0 or above triggers the rewrite below.
        var targetId = -1
        if (sLayoutIdMapping.indexOfKey(templateId) >= 0) {
            targetId = sLayoutIdMapping.get(templateId)
        }

        // Each templateId is rewritten once, and again after a sync replaces its layoutId. For config {"33":20001},
        // template 33 gets layoutId "20001" in its data and in templateId2LayoutIdMap. Later calls
        // read the already converted string back from the map.
        if (targetId >= 0 && (convertIdResultTag.indexOfKey(templateId) < 0
                        || templateId2LayoutIdMap[templateId] != targetId.toString())){
            val templateDataJSONObj = com.alibaba.fastjson.JSON.parseObject(templateData)
            templateDataJSONObj.put(KEY_LAYOUTID, targetId.toString())
            templateData = com.alibaba.fastjson.JSON.toJSONString(templateDataJSONObj)
            templateId2DataMap[templateId] = templateData
            templateId2LayoutIdMap[templateId] = targetId.toString()
            convertIdResultTag.put(templateId, 1)
        }
        return templateData
    }

    /**
     * Delegates to TemplatePacker.getLayoutStyle; none of this class's maps is consulted.
     */
    override fun getLayoutStyle(layout: String): String {
        return TemplatePacker.getLayoutStyle(layout)
    }

    /**
     * True once an entry exists for the id, whatever the status; unlike getTemplateData it starts
     * no loading or remote request.
     */
    override fun containTemplate(templateId: Int): Boolean {
        var result = false
        synchronized(templateId2DataMap) { result = templateId2DataMap.containsKey(templateId) }
        return result
    }


    /**
     * The listener stays until the next notify pass calls it, then is removed.
     */
    override fun addSyncLisenter(lisenter: ITemplateSyncService.ISyncLisenter) {
        synchronized(syncLisenterList) { syncLisenterList.add(lisenter) }
    }

    override fun removeSyncLisenter(lisenter: ITemplateSyncService.ISyncLisenter) {
        synchronized(syncLisenterList) { syncLisenterList.remove(lisenter) }
    }

    /**
     * Callback for the single-template request from checkDoSingleMakeup. Only the first element of
     * model.templateInfos is used, and it must be a JSONObject or the cast throws. The entry is
     * appended to dataJsonArray and stored in both maps but not flushed here; it reaches
     * SharedPreferences only when remoteSyncSuccessFunc next flushes.
     */
    fun remoteSingleSyncFunc(jsonObject: JSONObject) {
        MessageLog.e("tpl@sync", "templateSingleSync remoteSingleSyncSuccessFunc")

        val jsonModel = jsonObject.optJSONObject("model")
        val templates = jsonModel?.optJSONArray("templateInfos")
        if (templates != null && templates.length() > 0) {
            val templateData = templates.get(0) as JSONObject
            MessageLog.e("tpl@sync", "templateSingleSync templateData is $templateData")
            val id2DataTempMap: MutableMap<Int?, String?> = HashMap()
            // optInt yields 0 when templateId is absent; unlike initDegrade, such an entry is
            // still stored, under key 0.
            val templateId = templateData.optInt("templateId")
            val lay = templateData.optString(KEY_LAYOUTID)
            dataJsonArray.put(templateData)
            RenderAttrsManager.recordRenderAttrs(templateData, templateId)
            val templateDataObj = templateData.toString()
            id2DataTempMap[templateId] = templateDataObj
            synchronized(templateId2DataMap) { templateId2DataMap.putAll(id2DataTempMap) }

            // 解析表示模板layoutId的字段
            if (lay != null) {
                templateId2LayoutIdMap[templateId] = lay
            }

            // Looks up the layout info keyed by this template's layoutId under
            // model.layoutIdMapLayoutInfos and passes it to LayoutSyncManager; a parse failure is
            // only logged and the template data stays stored.
            val layInfo = jsonObject.optJSONObject("model")?.optJSONObject("layoutIdMapLayoutInfos")?.optJSONObject(lay)
            if (null != layInfo) {
                try {
                    val unitCenterLayoutModel = JSON.parseObject(layInfo.toString(), UnitCenterLayoutInfoModel::class.java)
                    LayoutSyncManager.getInstance().setUnitCenterLayoutInfoModel(unitCenterLayoutModel)
                    MessageLog.e("tpl@sync", "layoutInfo已补偿$unitCenterLayoutModel")
                } catch (throwable: Throwable) {
                    MessageLog.e("tpl@sync", "templateSingleSync parse layoutModel error :" + Log.getStackTraceString(throwable))
                }
            }
            // Listeners are called only when a template arrived; an empty or absent templateInfos
            // leaves them registered.
            notifyChange()
        }
    }

    /**
     * Calls every registered listener once and removes it, holding the list's lock so an add or
     * remove from another thread waits until the pass ends.
     */
    fun notifyChange() {
        synchronized(syncLisenterList) {
            val it = syncLisenterList.iterator()
            while (it.hasNext()) {
                val syncLisenter = it.next()
                MessageLog.e("tpl@sync", " syncLisenter onSync:" + syncLisenter.toString())
                syncLisenter.onSync()
                it.remove()
            }
        }
    }

    /**
     * Handles one page of incremental sync. Templates are appended to dataJsonArray and recorded
     * with RenderAttrsManager, their layoutIds go into the layout map one by one, and their data
     * is merged into templateId2DataMap in a single putAll. A null entry in the array sets
     * errorFlag, but the remaining entries are still merged.
     */
    private fun remoteSyncSuccessFunc(jsonObject: JSONObject) {
        MessageLog.e("tpl@sync", "templateSync remoteSyncSuccessFunc")
        val modeJson = jsonObject.optJSONObject("model")
        if (modeJson != null) {
            // 是否有更多更新需要去服务器加载
            val nextFlag = modeJson.optBoolean("next")
            // 加载到的最新数据版本
            val timeInterval = modeJson.optLong("timestamp")
            // 模板更新数据
            val templates = modeJson.optJSONArray("templates")
            // With errorFlag set the page is not flushed, listeners are not called and no next
            // page is fetched; reset() clears the persisted copy instead.
            var errorFlag = false
            if (templates != null) {
                val id2DataTempMap: MutableMap<Int?, String?> = HashMap()
                val arrayLength = templates.length()
                for (i in 0 until arrayLength) {
                    val templateData = templates.optJSONObject(i)
                    if (null == templateData) {
                        MessageLog.e("BaseRunnable", "layout is empty")
                        errorFlag = true
                    } else {
                        val templateId = templateData.optInt("templateId")
                        dataJsonArray.put(templateData)
                        RenderAttrsManager.recordRenderAttrs(templateData, templateId)
                        val templateDataObj = templateData.toString()
                        id2DataTempMap[templateId] = templateDataObj

                        // 解析表示模板layoutId的字段
                        templateData.has(KEY_LAYOUTID)
                        val lay = templateData.optString(KEY_LAYOUTID)
                        templateId2LayoutIdMap[templateId] = lay
                    }
                }
                // The page's data becomes visible to readers all at once here, whereas its
                // layoutIds were written entry by entry above.
                synchronized(templateId2DataMap) { templateId2DataMap.putAll(id2DataTempMap) }
            }
            try {
                // The timestamp is stored before the error check; if reset() then acts it
                // overwrites it with 0, so the next sync starts from 0, while the in-memory maps
                // keep what was merged.
                syncable.updateLocalIncTimeStamp(timeInterval)
                dataJsonObject.put(KEY_LAYOUT_MAP, dataJsonArray)
            } catch (e: JSONException) {
                e.printStackTrace()
                errorFlag = true
            }
            if (errorFlag) {
                MessageLog.e("tpl@sync", "reset for exception")
                // reset is capped by maxResetCount, so after three resets an error leaves the
                // persisted copy and timestamp as written above.
                reset()
            } else {
                flush()
                synchronized(syncLisenterList) {
                    val it = syncLisenterList.iterator()
                    while (it.hasNext()) {
                        it.next().onSync()
                        it.remove()
                    }
                }
            }
            // Cleared after the page is handled and before any follow-up request; a next page goes
            // straight to syncable.doRemoteSync rather than through SyncHandler.
            syncable.isSyncing().set(false)
            // With next true, another TemplateRequest(100L) fetches the following page with this
            // same callback, so pages chain until next is false or an error occurs. E.g. pages
            // flagged true, true, false give three flushes; listeners are called on the first and
            // then dropped.
            if (!errorFlag && nextFlag) {
                syncable.doRemoteSync(TemplateRequest(100L), ::remoteSyncSuccessFunc)
            } else {
                // Same debug clearing as in initDegrade, run once the last page is handled.
                if (Env.isDebug()
                        && "1" == ConfigManager.getInstance().configCenter.getBusinessConfig("skip_check_sync", "0")) {
                    synchronized(templateId2DataMap) {
                        MessageLog.e("tpl@sync", "Debug包清理了已缓存的templateData")
                        templateId2DataMap.clear()
                    }
                }
                MessageLog.e("tpl@sync", "记录init时间")
            }
        }
    }

    /**
     * Writes the whole dataJsonObject, with every appended template, replacing the previous value
     * under KEY_SYNC.
     */
    private fun flush() {
        MessageLog.e("tpl@sync", "flush")
        SharedPreferencesUtil.addStringSharedPreference(KEY_SYNC, dataJsonObject.toString())
    }

    /**
     * Clears the persisted copy and sets the sync timestamp to 0, so the next sync starts from 0;
     * the maps in memory are untouched. curResetCount is incremented on every call, so the first
     * three calls act and later ones return early.
     */
    private fun reset() {
        if (++curResetCount > maxResetCount) {
            return
        }
        SharedPreferencesUtil.addStringSharedPreference(KEY_SYNC, "")
        syncable.updateLocalIncTimeStamp(0L)
    }

    companion object {
        private var instance: TemplateSyncManagerV2? = null

        /**
         * Creates the instance on the first call, taking a class-level lock with a second null
         * check so two first callers do not each create one.
         */
        fun getInstance(): TemplateSyncManagerV2 {
            if (instance == null) {
                synchronized(TemplateSyncManagerV2::class.java) {
                    if (instance == null) {
                        instance = TemplateSyncManagerV2()
                    }
                }
            }
            return instance!!
        }
    }

}
