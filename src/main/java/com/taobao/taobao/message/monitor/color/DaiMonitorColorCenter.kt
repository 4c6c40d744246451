/*
 * Samples monitor logs: a log is reported only if its logId hashes into the configured rate and
 * none of its derived keys appears in a configured filter list. Both the rate and the filter list
 * are read once, when the instance is built, so config changes apply only to later instances.
 */
package com.taobao.taobao.message.monitor.color

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.MonitorLog

/**
 * Dai监控链路上报日志采样管理类
 */
internal class DaiMonitorColorCenter {
    /**
     * 链路染色比例
     */
    private val colorRate: Int = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "dai_monitor_color_rate", 10000)
    /**
     * 需要过滤的策略
     */
    private var filterStrategy: MutableList<String>

    init {
        // A missing config gives an empty filter list, and a parse failure is logged and also
        // gives an empty list, so nothing is filtered out.
        filterStrategy = try {
            val filterConfig = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "dai_monitor_filter_strategy", null)
            val filters = if (filterConfig == null) null else JSON.parseArray(filterConfig, String::class.java)
            filters ?: ArrayList()
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            ArrayList()
        }

    }

    /**
     * 是否染色
     */
    fun isColored(param: MonitorLog): Boolean {
        return isLogIdColored(param.logId) && !isFilter(param)
    }

    /**
     * 是否是被染色的DaiMonitorLogId
     */
    private fun isLogIdColored(logId: String): Boolean {
        // Kotlin's % keeps the dividend's sign, so the result falls between 1 and 9999; for
        // example, a hashCode of -12 gives 4988. A rate of r keeps about r/10000 of the ids, and
        // the default of 10000 keeps every id.
        val result = logId.hashCode() % 5000 + 5000
        val isColored = result <= colorRate
        MessageLog.i("TraceIdColor", "isLogIdColored: " + "result = " + result + ", colorRate = " + colorRate + ", isColored = " + isColored)
        return isColored
    }

    /**
     * 是否在过滤列表里面
     */
    private fun isFilter(monitorLog: MonitorLog): Boolean {
        // The keys are tried from most to least specific: "appVersion-module-point-errorCode",
        // then "module-point-errorCode", then "module-point", then "appVersion". A match on any
        // one filters the log out. If value is null, the errorCode part becomes the text "null".
        return (0 until 4)
                .firstOrNull { filterStrategy.contains(
                        when {
                            it == 0 -> {
                                monitorLog.appVersion.toString() + "-" + monitorLog.module + "-" + monitorLog.point + "-" + monitorLog.value?.get("errorCode")
                            }
                            it == 1 -> {
                                monitorLog.module + "-" + monitorLog.point + "-" + monitorLog.value?.get("errorCode")
                            }
                            it == 2 -> {
                                monitorLog.module + "-" + monitorLog.point
                            }
                            it == 3 -> {
                                monitorLog.appVersion.toString()
                            }
                            else -> {
                                "*"
                            }
                        }
                ) }?.let { true }
                ?: false
    }
}
