/*
 * Helpers for monitor logs: a random UUID string for each log id, and a mapping from Env.getType()
 * to an environment code.
 */
package com.taobao.taobao.message.monitor

import com.taobao.message.kit.util.Env
import java.util.UUID

object MonitorUtil {

    /*
     * UUID生成器
     */
    fun uuidGenerator(): String {
        return UUID.randomUUID().toString()
    }

    fun getMonitorEnvType(): Int? {
        // Type 1 stays 1, type 0 becomes 2, and any other value becomes 0, so null is never
        // returned.
        return when(Env.getType()) {
            1 -> {
                1
            }
            0 -> {
                2
            }
            else -> {
                0
            }
        }
    }
}
