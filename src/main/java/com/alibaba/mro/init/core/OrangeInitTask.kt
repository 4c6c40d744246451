/*
 * Startup task that initializes the Orange config client with the application, its app key and
 * version name, and the environment key from AliConfig.
 */
package com.alibaba.mro.init.core

import com.alibaba.mro.init.BaseInitTask
import com.alibaba.wireless.util.AliConfig
import com.alibaba.wireless.util.AppUtil
import com.taobao.orange.OrangeConfig

class OrangeInitTask : BaseInitTask() {
    override fun execute(action: String?) {
        OrangeConfig.getInstance().init(AppUtil.getApplication(),
                AppUtil.getAppKey(),
                AppUtil.getVersionName(),
                AliConfig.getENV_KEY());
    }

    override fun getTaskName(): String = "orange"
}
