/*
 * Works out how long after its parent step a full-link log happened, and stores that value as the
 * timeDelay tile extension.
 */
package com.taobao.taobao.message.monitor

import android.text.TextUtils
import android.util.Log
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.FullLinkLog

class TimeDelayCalculate {

    fun calculate(log: FullLinkLog, logList: MutableList<FullLinkLog>) {
        try {
            // Uses the first cached log whose stepId equals log.parent. For example, a parent at
            // ttime 1000 and a child at 1250 give 250. If nothing matches, nothing is added.
            logList.forEach {
                if(TextUtils.equals(it.stepId, log.parent)) {
                    //计算延迟
                    val t1 = log.ttime - it.ttime
                    log.addTileExt(MessageMonitorConstants.TIME_DELAY, t1)
                    return
                }
            }
        }catch (e: Throwable) {
            MessageLog.e(TAG, Log.getStackTraceString(e))
        }
    }
}
