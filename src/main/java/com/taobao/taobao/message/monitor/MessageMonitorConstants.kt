/*
 * Shared constants for message monitoring: a time-delay key, integer type ids, a success code, and
 * the trace type, sub trace types and step ids used for load tracing under INIT.
 */
package com.taobao.taobao.message.monitor

interface MessageMonitorConstants {

    companion object {
        const val TIME_DELAY = "timeDelay"
        const val TYPE_ID_BC = 5
        const val TYPE_ID_POWERMSG = 100
        const val TYPE_ID_AMP = 4
        const val CODE_SUCCESS = "1000"
    }

    interface INIT {

        companion object {
            const val TRACE_TYPE_LOAD = "10"
            const val SUB_TRACE_TYPE_FIRST_INIT = "1"
            const val SUB_TRACE_TYPE_CHAT_OPEN = "2"

            const val STEP_ID_1 = "10"
            const val STEP_ID_2 = "20"
            const val STEP_ID_3 = "30"
            const val STEP_ID_4 = "40"
        }
    }
}
