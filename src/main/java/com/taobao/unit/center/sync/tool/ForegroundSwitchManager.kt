package com.taobao.unit.center.sync.tool

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.taobao.message.kit.util.Env
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells its listeners when the app comes to the foreground or goes to the background, from the
 * count of started activities.
 */
object ForegroundSwitchManager {

    private val listeners = CopyOnWriteArrayList<ForegroundEventListener>()
    private var started = 0
    private var registered = false

    @Synchronized
    fun init() {
        if (registered) {
            return
        }
        val app = Env.getApplication() ?: return
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                if (started++ == 0) post(ForegroundEvent.BACK_2_FORE)
            }

            override fun onActivityStopped(activity: Activity) {
                if (--started == 0) post(ForegroundEvent.FORE_2_BACK)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        registered = true
    }

    fun addListener(listener: ForegroundEventListener) {
        listeners.add(listener)
    }

    private fun post(event: ForegroundEvent) {
        listeners.forEach { it.onEvent(event) }
    }
}
