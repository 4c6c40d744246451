/*
 * Startup task that hands its work to AliThreadPool.runNow. That work registers a local data
 * source with the pop-layer data-source manager, sets up a TBPopLayer against the application, and
 * then loads a JS bundle into the local source. It finally logs how long the whole block took,
 * measured from its first line.
 */
package com.alibaba.mro.init.application

import com.alibaba.mro.init.BaseInitTask
import com.alibaba.poplayer.PopLayer
import com.alibaba.poplayer.utils.PopLayerLog
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.divine_interaction.poplayer.LocalPopLayerDataSource
import com.alibaba.wireless.divine_interaction.poplayer.PopLayerDataSourcManager
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.TBPopLayer
import com.alibaba.wireless.util.AppUtil

class PopLayerInitTask : BaseInitTask() {

    override fun execute(action: String?) {
        AliThreadPool.runNow {
            val startTime = System.currentTimeMillis()
            val localPopLayerDataSource = LocalPopLayerDataSource()
            PopLayerDataSourcManager.getInstance().addDataSource(
                0,
                localPopLayerDataSource
            )
            (TBPopLayer() as PopLayer).setup(AppUtil.getApplication())

            // A failure to load the bundle is only logged, not rethrown, so the duration log still
            // runs and the earlier setup stays in place.
            try {
                localPopLayerDataSource.loadJSBundle("https://air.marketplace.example/apps/mobile-group/newer-weex-poplayer/index.html?wh_weex=true")
            } catch (e: Exception) {
                PopLayerLog.Loge(e.toString())
            }
            PopLayerLog.Loge("PopLayerInitTask dur:" + (System.currentTimeMillis() - startTime))
        }
    }

    override fun getTaskName(): String = "popLayer"
}
