/*
 * Samples full-link traces by their traceId hash against a rate that is fixed once, when the
 * object is first used.
 */
package com.taobao.taobao.message.monitor.color

import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog

const val TAG = "TraceIdColor"
internal object TraceIdFullLinkColorStrategy {

    /**
     * 链路染色比例
     */
    private var colorRate: Int

    init {
        // By default, debug builds keep every traceId (10000), while other builds keep about 1%
        // (100). If reading the config throws, the rate becomes 0, and since the hash result is at
        // least 1, no trace is colored.
        var rate = if (Env.isDebug()) 10000 else 100
        colorRate = try {
            rate = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "monitor_traceid_color_rate", rate)
            rate
        } catch (e: Throwable) {
            0
        }

    }

    fun isTraceIdColored(traceId: String): Boolean {
        val result = traceId.hashCode() % 5000 + 5000
        val isColored = result <= colorRate
        MessageLog.i(TAG, "isTraceIdColored: " + "result = " + result + ", colorRate = " + colorRate + ", isColored = " + isColored)
        return isColored
    }

}
