/*
 * Startup task that initializes a fixed sequence of feature modules against the application:
 * Cybertron, search, live, pick, favorites and guess. It then asks the workbench service, if one
 * is registered, to register its components. The task reports itself under the name
 * container_init_ct.
 */
package com.alibaba.mro.init.application

import com.alibaba.mro.init.BaseInitTask
import com.alibaba.mro.search.init.MroSearchConfig
import com.alibaba.wireless.cybertron.CybertronConfig
import com.alibaba.wireless.favorite.FavoriteInit
import com.alibaba.wireless.guess.GuessInit
import com.alibaba.wireless.live.LiveManager
import com.alibaba.wireless.pick.PickManager
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench
import com.alibaba.wireless.util.AppUtil

class ComponentInitTask : BaseInitTask() {
    override fun execute(action: String?) {
        val application = AppUtil.getApplication()

        CybertronConfig.init(application.applicationContext)
        //搜索初始化
        MroSearchConfig.init()
        //直播初始化
        LiveManager.init()
        PickManager.init()
        FavoriteInit.init()
        FavoriteInit.showrec(false)
        GuessInit.init()

        //注册组件
        registerComponents()
    }

    override fun getTaskName(): String {
        return "container_init_ct"
    }

    private fun registerComponents(){
        // If the bundle context has no IWorkbench service, registration is skipped quietly instead
        // of failing the task.
        val workbench = ApplicationBundleContext.getInstance().getService(IWorkbench::class.java)?:return
        workbench.registerComponents()
    }
}
