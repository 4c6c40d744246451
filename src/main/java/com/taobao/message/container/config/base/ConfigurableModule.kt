/*
 * Sets up configuration support for one identifier. It registers a ResourceModelDAO and a
 * ResourceRepository, each built with that identifier and keyed by it under its class. The remote
 * and default fetchers are registered as the single instance for their types. The open-point
 * processor is registered only when one is given.
 */
package com.taobao.message.container.config.base

import com.taobao.message.container.config.adapter.IDefaultFetcher
import com.taobao.message.container.config.adapter.IRemoteFetcher
import com.taobao.message.container.config.adapter.OpenPointProcessor
import com.taobao.message.container.config.data.ResourceRepository
import com.taobao.message.container.config.db.orm.ResourceModelDAO

object ConfigurableModule {

    @JvmStatic
    fun init(identifier: String, remoteFetcher: IRemoteFetcher, defaultFetcher: IDefaultFetcher , processor: OpenPointProcessor?){
        ModuleManager.register(
            ResourceModelDAO::class.java,
            identifier, ResourceModelDAO(identifier))
        ModuleManager.register(
            ResourceRepository::class.java,
            identifier, ResourceRepository(identifier))
        ModuleManager.register(IRemoteFetcher::class.java, remoteFetcher)
        ModuleManager.register(IDefaultFetcher::class.java, defaultFetcher)
        processor?.let {
            ModuleManager.register(OpenPointProcessor::class.java, processor)
        }
    }

}
