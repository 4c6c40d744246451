/*
 * Samples error monitor logs in two steps: a logId hash check, bypassed on test builds when the
 * switch allows it, and then an exact-key filter list. All settings are read once, when the
 * instance is built.
 */
package com.taobao.taobao.message.monitor.color

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.taobao.message.monitor.model.MonitorLog

/**
 * 监控日志采样管理类
 */
internal class MonitorErrorColorCenter {

    /**
     * 链路染色比例
     */
    private val colorRate: Int
    /**
     * 过滤的策略
     */
    private var filterStrategy: List<String>

    private val testVersionColorSwitch: Boolean

    init {
        colorRate = ConfigurableInfoManager.getInstance()
                .getConfig("mpm_data_switch", "monitor_error_color_rate_v2",  500)
        // True when the config equals "0", which is also the default, so the bypass is on unless
        // it is configured otherwise.
        testVersionColorSwitch = TextUtils.equals("0",ConfigurableInfoManager.getInstance()
                .getConfig("mpm_data_switch", "monitor_error_test_version_switch", "0"))
        // If reading or parsing the filter config throws, the error is logged and the list is
        // empty, so no log is filtered.
        filterStrategy = try {
            val filters = ConfigurableInfoManager.getInstance()
                    .getConfig(
                            "mpm_data_switch",
                            "monitor_error_filter_strategyV2",
                            ""
                    )
            filters?.let { JSON.parseArray(it, String::class.java) }
                    ?: ArrayList()
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            ArrayList()
        }
    }


    /**
     * 是否采样
     */
    fun isColored(param: MonitorLog): Boolean {
        return isLogIdColored(param) && !isFilter(param)
    }

    /**
     * 是否是被染色的logId
     */
    private fun isLogIdColored(monitorLog: MonitorLog): Boolean {
        val testVersion = Env.isTestVersion()
        if(testVersionColorSwitch && testVersion){//测试版总是是染色
            return true
        }
        // Gives values from 1 to 9999. The default rate of 500 keeps about 5% of logIds; for
        // example, 4988 passes only if the rate is at least 4988.
        val result = monitorLog.logId.hashCode() % 5000 + 5000
        val isColored = result <= colorRate
        MessageLog.i(TAG, "isLogIdColored: " + "result = " + result + ", colorRate = " + colorRate + ", isColored = " + isColored)
        return isColored
    }

    /**
     * 是否在过滤列表里面
     */
    private fun isFilter(monitorLog: MonitorLog): Boolean {
        // With a value map present the key includes errorCode, so "module-point" filters only logs
        // without a value map.
        val key = monitorLog.value?.let {
            monitorLog.module + "-" + monitorLog.point + "-" + it["errorCode"]
        } ?: monitorLog.module + "-" + monitorLog.point
        return filterStrategy.contains(key)
    }

}
