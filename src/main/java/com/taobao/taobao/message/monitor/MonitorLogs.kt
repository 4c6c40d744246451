/*
 * Sends monitor messages to MessageLog at error level in debug builds and at warning level
 * otherwise.
 */
package com.taobao.taobao.message.monitor

import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog

object MonitorLogs {
    fun log(tag: String, vararg msgs: String?) {
        if(Env.isDebug()) {
            when {
                // With one, two or three messages the shared TAG constant is used and the tag
                // argument is ignored. Only other counts, including zero, pass tag together with
                // msgs.
                msgs.size == 1 -> {
                    MessageLog.e(TAG, msgs[0])
                }
                msgs.size == 2 -> {
                    MessageLog.e(TAG, msgs[0], msgs[1])
                }
                msgs.size == 3 -> {
                    MessageLog.e(TAG, msgs[0], msgs[1], msgs[2])
                }
                else -> {
                    MessageLog.e(tag, msgs)
                }
            }
        }else {
            when {
                msgs.size == 1 -> {
                    MessageLog.w(TAG, msgs[0])
                }
                msgs.size == 2 -> {
                    MessageLog.w(TAG, msgs[0], msgs[1])
                }
                msgs.size == 3 -> {
                    MessageLog.w(TAG, msgs[0], msgs[1], msgs[2])
                }
                else -> {
                    MessageLog.w(tag, msgs)
                }
            }
        }
    }
}
