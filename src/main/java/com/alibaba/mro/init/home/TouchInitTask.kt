/*
 * Startup task that sets the behavior manager's edge-compute group and its current scene to the
 * home page. It also creates the InteractiveManager instance ahead of use and initializes
 * Rehoboam.
 */
package com.alibaba.mro.init.home

import com.alibaba.mro.init.BaseInitTask
import com.alibaba.wireless.behavior.BehaviorManager
import com.alibaba.wireless.compute.interactive.InteractiveManager
import com.alibaba.wireless.rehoboam.RehoboamInit

class TouchInitTask : BaseInitTask(){
    override fun execute(action: String?) {
        BehaviorManager.EC_BIZ_GROUP = "com.alibaba.mro.edgeCompute"
        val manager = BehaviorManager.getInstance()
        manager.setCurrentSceneName("Page_MROHomeViewController")
        InteractiveManager.getInstance() // 提前创建实例

        RehoboamInit.init()  // rehoboam初始化
    }

    override fun getTaskName(): String = "touch"
}
