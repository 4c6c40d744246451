/*
 * Spreads callbacks over three single-thread scheduled executors, built once when the object is
 * first used. The caller's hash code picks the executor, so tasks that map to the same slot run
 * one at a time, in submission order, on one named thread.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle.threadpool

import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread
import com.taobao.message.kit.config.ConfigCenterManager
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit

object MessageWrapperCallbackThreadPoolManager {
    private val T_SIZE = 3
    private val threadPools = ArrayList<ScheduledExecutorService>()
    init {
        for(i in 0 until T_SIZE) {
            val executor = ScheduledThreadPoolExecutor(1, ThreadFactory {
                    runnable: Runnable? -> CMThread(runnable, "MsgWrapCallback$i", "message")
            })
            // When the container switch reads "1", idle threads exit after three seconds and are
            // recreated by the next task.
            if ("1" == (ConfigCenterManager.getContainerConfig("KeepAliveTime3s", "0"))) {
                executor.setKeepAliveTime(3000L, TimeUnit.MILLISECONDS)
                executor.allowCoreThreadTimeOut(true)
            }
            threadPools.add(executor)
        }
    }

    fun execute(hashCode: Int, runnable: ()->Unit) {
        // hash codes may be negative; keep the index within the pool list
        val t = Math.abs(hashCode % T_SIZE)
        // For example, hash -7 gives -7 % 3 = -1, so executor 1 is used.
        threadPools[t].execute { runnable.invoke() }
    }
}
