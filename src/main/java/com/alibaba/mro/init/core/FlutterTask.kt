/*
 * Startup task that posts FlutterManager.init to the Handler_ instance, so it runs as a later
 * message rather than inside execute; it reports isMainThread as true.
 */
package com.alibaba.mro.init.core

import com.alibaba.mro.init.BaseInitTask
import com.alibaba.wireless.microsupply.flutter.FlutterManager
import com.alibaba.wireless.util.Handler_

class FlutterTask : BaseInitTask() {
    override fun execute(action: String?) {
        Handler_.getInstance().post {
            FlutterManager.init()
        }
    }

    override fun isMainThread(): Boolean = true

    override fun getTaskName(): String = "flutter"
}
