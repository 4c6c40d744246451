package com.taobao.unit.center.sync

import com.alibaba.fastjson.JSON
import com.taobao.message.kit.util.SharedPreferencesUtil
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the layout infos that template syncs hand back, by layout id, and in the preferences so
 * that they outlive the process.
 */
class LayoutSyncManager private constructor() {

    private val layoutInfos = ConcurrentHashMap<String, UnitCenterLayoutInfoModel>()

    fun init() {
        val stored = SharedPreferencesUtil.getStringSharedPreference(KEY_LAYOUT_INFO)
        if (!stored.isNullOrEmpty()) {
            JSON.parseArray(stored, UnitCenterLayoutInfoModel::class.java)?.forEach { model ->
                model.layoutId?.let { layoutInfos[it] = model }
            }
        }
    }

    fun setUnitCenterLayoutInfoModel(model: UnitCenterLayoutInfoModel) {
        val layoutId = model.layoutId ?: return
        layoutInfos[layoutId] = model
        SharedPreferencesUtil.addStringSharedPreference(KEY_LAYOUT_INFO, JSON.toJSONString(ArrayList(layoutInfos.values)))
    }

    companion object {
        private const val KEY_LAYOUT_INFO = "KEY_LAYOUT_INFO"
        private val instance = LayoutSyncManager()

        @JvmStatic
        fun getInstance(): LayoutSyncManager = instance
    }
}
