/*
 * Gives one identifier access to the configuration resources registered under it. init registers
 * the fetchers and the processor with ConfigurableModule. Every later call looks up the
 * ResourceRepository that ModuleManager holds for the identifier and hands the work to it. No
 * repository is cached here, so each call does a fresh lookup. When the lookup finds none, the
 * async calls return an erroring Observable, fetchSync returns an empty list, and the other calls
 * only log.
 */
package com.taobao.message.container.config.facade

import com.taobao.message.container.config.adapter.IDefaultFetcher
import com.taobao.message.container.config.adapter.IRemoteFetcher
import com.taobao.message.container.config.adapter.OpenPointProcessor
import com.taobao.message.container.config.adapter.impl.PageConfigAdapter
import com.taobao.message.container.config.base.ConfigurableModule
import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.ResourceRepository
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import com.taobao.message.container.config.model.Scene
import com.taobao.message.kit.util.MessageLog
import io.reactivex.Observable
import kotlin.jvm.JvmStatic
import org.greenrobot.greendao.query.WhereCondition

/**
 * Only holds the identifier, so several instances with the same identifier reach the same
 * registered modules.
 */
class ConfigurableFacade(val identifier: String) {
    /**
     * Only defaultFetcher is required; the remote fetcher defaults to one built for this
     * identifier, and the processor defaults to the chat one but may be passed as null.
     */
    fun init(
        defaultFetcher: IDefaultFetcher,
        remoteFetcher: IRemoteFetcher = PageConfigAdapter.RemoteFetcher(identifier),
        processor: OpenPointProcessor? = PageConfigAdapter.ChatOpenPointProcessor()
    ) {
        // Registration happens before the lookup below, and checkModels then runs on whatever
        // repository is found for the identifier.
        ConfigurableModule.init(identifier, remoteFetcher, defaultFetcher, processor)
        val repository = ModuleManager.get(ResourceRepository::class.java, identifier)
        if (repository != null) {
            repository.checkModels()
        } else {
            MessageLog.e(TAG, "check model fail")
        }
    }

    fun fetchAsync(request: ResourceRequest): Observable<List<ResourceModel>> {
        val repository = ModuleManager.get(ResourceRepository::class.java, identifier)
        // A missing repository gives an Observable that fails when subscribed, instead of throwing
        // from this call.
        return repository?.fetchAsync(request) ?: Observable.error(
            RuntimeException("fetchAsync fail")
        )
    }

    fun fetchSync(request: ResourceRequest): List<ResourceModel> {
        val repository = ModuleManager.get(ResourceRepository::class.java, identifier)
        // An empty result means either that no repository exists or that nothing matched; the
        // caller cannot tell which.
        return repository?.fetchSync(request) ?: emptyList()
    }

    fun preFetch(request: ResourceRequest): Observable<List<ResourceModel>> {
        val repository = ModuleManager.get(ResourceRepository::class.java, identifier)
        return repository?.preFetch(request) ?: Observable.error(
            RuntimeException("preFetchAsync fail")
        )
    }

    fun removeConfig(sceneList: List<Scene>) {
        val repository = ModuleManager.get(ResourceRepository::class.java, identifier)
        if (repository != null) {
            repository.removeStore(sceneList)
        } else {
            MessageLog.e(TAG, "remove config fail")
        }
    }

    /**
     * 根据表条件删除数据
     */
    fun removeConfigByConditions(conditions: List<WhereCondition>) {
        val repository = ModuleManager.get(ResourceRepository::class.java, identifier)
        if (repository != null) {
            repository.removeByConditions(conditions)
        } else {
            MessageLog.e(TAG, "remove config fail")
        }
    }

    companion object {
        private const val TAG = "ConfigurableFacade"
        /**
         * Lets Java callers write ConfigurableFacade.identifier(id); each call builds a new
         * facade.
         */
        @JvmStatic
        fun identifier(identifier: String): ConfigurableFacade {

            return ConfigurableFacade(identifier)
        }
    }
}
